/*
 * Shows match-degree building lists for one customer by switching a single container between a
 * new-house match fragment and a second-hand match fragment. The customer and demand data come
 * from the launching intent, which start fills. The isNewMode flag is shared by the radio
 * listener, the search button and setHouseFragment. Each toggle builds a transaction that hides
 * both fragments, then adds or reshows the selected one; each fragment is created lazily and kept
 * for reuse. The search button forwards to doSearch on whichever fragment matches the current
 * mode.
 */
package com.kakao.topbroker.control.recommend.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.match.fragment.FragmentMatchNewHouse;
import com.kakao.second.match.fragment.FragmentMatchSecondHouse;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.support.helper.KJActivityManager;

/**
 * 匹配度：选择楼盘列表
 */
public class SelectNetworkBuildingsWithMatchDegreeActivity extends CBaseActivity {
    /**
     * Source code passed to the second-hand fragment factory in setHouseFragment.
     */
    public static final int FROM_CUSTOMER_DETAIL = 0x02;
    public static String CUSTOMER_ID = "customer_id";
    public static String CUSTOMER_NAME = "customer_name";
    public static String CUSTOMER_GENDER = "customer_gender";
    public static String CUSTOMER_PHONE = "customer_phone";
    public static String IS_NETWORK = "is_network";

    public static String PURCHASE_ID = "purchaseid";
    public static String PF_TOUZI = "pf_touzi";


    private RelativeLayout rl_back, rl_search;

    private RadioGroup rg_house_type;
    private FragmentTransaction transaction;

    private FragmentMatchNewHouse fragmentMatchNewHouse;
    private FragmentMatchSecondHouse fragmentMatchSecondHouse;
    private int customerId;
    private String customerName = "";
    private PhonesBean customerPhone;
    private int customerGender;

    private boolean hasCross = false;
    private int cityId;

    private boolean isNewMode=true;
    private long demandId;
    private long childId;

    /**
     * Packs the arguments under the keys that initData reads back. demandId and childId use
     * literal keys that must stay in step with the reads there, where a missing extra falls back
     * to 0.
     */
    public static void start(Activity activity, int customerId, String customerName, int customerGender, PhonesBean customerPhone, long demandId,long childId, boolean hasCross) {
        Intent intent = new Intent(activity, SelectNetworkBuildingsWithMatchDegreeActivity.class);
        intent.putExtra(CUSTOMER_ID, customerId);
        intent.putExtra(CUSTOMER_NAME, customerName);
        intent.putExtra(CUSTOMER_GENDER, customerGender);
        intent.putExtra(CUSTOMER_PHONE, customerPhone);
        intent.putExtra(PF_TOUZI, hasCross);
        intent.putExtra("demandId", demandId);
        intent.putExtra("childId", childId);
        KJActivityManager.create().goTo(activity, intent);
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_select_network_buildings_with_match_degree);
    }

    @Override
    protected void initView() {
        rl_back = findView(R.id.rl_back);
        rl_search = findView(R.id.rl_search);

        rg_house_type = findView(R.id.rg_house_type);

    }

    @Override
    protected void initData() {
        cityId = AbStringUtils.toInt(AbUserCenter.getCityId()) == 0 ? 112 : AbStringUtils.toInt(AbUserCenter.getCityId());
        hasCross = getIntent().getBooleanExtra(PF_TOUZI,false);
        // Each field keeps its initializer when its extra is absent, so customerName stays "" and
        // customerPhone stays null.
        if (getIntent().hasExtra(CUSTOMER_ID)) {
            customerId = getIntent().getIntExtra(CUSTOMER_ID, 0);
        }
        if (getIntent().hasExtra(CUSTOMER_NAME)) {
            customerName = getIntent().getStringExtra(CUSTOMER_NAME);
        }
        if (getIntent().hasExtra(CUSTOMER_GENDER)) {
            customerGender = getIntent().getIntExtra(CUSTOMER_GENDER, 0);
        }
        if (getIntent().hasExtra(CUSTOMER_PHONE)) {
            customerPhone = (PhonesBean) getIntent().getSerializableExtra(CUSTOMER_PHONE);
        }

        demandId = getIntent().getLongExtra("demandId",0);
        childId = getIntent().getLongExtra("childId",0);


        // Builds the first fragment immediately, using isNewMode's initial value of true.
        // rl_search must already be bound by initView, because setHouseFragment sets its
        // visibility.
        setHouseFragment();
    }

    @Override
    protected void setListener() {
        setOnclickLis(rl_back, this);
        setOnclickLis(rl_search, this);


        rg_house_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup radioGroup, int resid) {
                VdsAgent.onCheckedChanged(this, radioGroup, resid);
                switch (resid) {
                    case R.id.btn_left: {
                        isNewMode = true;
                    }
                    break;

                    case R.id.btn_right: {
                        isNewMode = false;
                    }
                    break;

                    default:
                        break;
                }
                // Runs on every checked change, including the programmatic check below. An id
                // other than the two buttons leaves isNewMode unchanged and just rebuilds the
                // current mode.
                setHouseFragment();
            }
        });
        // Selects the new-house tab. If btn_left was not already checked, this fires the listener
        // above, which calls setHouseFragment a second time.
        rg_house_type.check(R.id.btn_left);

    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int resId = view.getId();
        switch (resId) {
            case R.id.rl_back: {
                onBackPressed();
            }
            break;

            case R.id.rl_search: {
                // Only the fragment for the current mode receives the search; if that fragment has
                // not been created yet, the click does nothing.
                if (isNewMode && fragmentMatchNewHouse!=null){
                    fragmentMatchNewHouse.doSearch();
                    return;
                }
                if (!isNewMode && fragmentMatchSecondHouse!=null){
                    fragmentMatchSecondHouse.doSearch();
                    return;
                }


            }
            break;

        }
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Requires transaction to have been freshly begun by setHouseFragment. It only queues hides,
     * which take effect when that transaction commits.
     */
    private void hideFragment() {

        if (fragmentMatchNewHouse != null) {
            transaction.hide(fragmentMatchNewHouse);
        }
        if (fragmentMatchSecondHouse != null) {
            transaction.hide(fragmentMatchSecondHouse);
        }


    }

    private static final String TAG_NEW  = "house_new";
    private static final String TAG_SEC  = "house_sec";

    /**
     * Each call starts a new transaction, hides both fragments, then adds or shows only the
     * selected one. Example: starting in new mode and tapping btn_right creates the second-hand
     * fragment and adds it under TAG_SEC while the new-house one is hidden. Tapping btn_left
     * afterwards finds the new-house fragment already added and shows it again.
     */
    public void setHouseFragment() {
        transaction = this.getSupportFragmentManager().beginTransaction();
        hideFragment();
        if (isNewMode) {


            rl_search.setVisibility(View.VISIBLE);

            if (fragmentMatchNewHouse == null) {
                // childId is narrowed from long to int here, so values beyond the int range lose
                // their high bits.
                fragmentMatchNewHouse = FragmentMatchNewHouse.newInstance(customerId, customerName, customerGender, customerPhone, demandId, (int) childId,true);
                // The inner transaction.add is evaluated first as an argument, so the add always
                // happens; VdsAgent is then handed its result along with the same fragment,
                // container and tag.
                VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_content, fragmentMatchNewHouse, TAG_NEW, transaction.add(R.id.fragment_content, fragmentMatchNewHouse, TAG_NEW));
            } else {
                // An instance that exists but is not currently added is added again under its tag
                // instead of being shown.
                if (!fragmentMatchNewHouse.isAdded()) {
                    VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_content, fragmentMatchNewHouse, TAG_NEW, transaction.add(R.id.fragment_content, fragmentMatchNewHouse, TAG_NEW));
                } else {
                    VdsAgent.onFragmentShow(transaction, fragmentMatchNewHouse, transaction.show(fragmentMatchNewHouse));
                }
            }
        } else {

            // The search button stays visible in both modes.
            rl_search.setVisibility(View.VISIBLE);
            if (fragmentMatchSecondHouse == null) {
                fragmentMatchSecondHouse = FragmentMatchSecondHouse.newInstance(true,FROM_CUSTOMER_DETAIL,demandId);
                VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_content, fragmentMatchSecondHouse, TAG_SEC, transaction.add(R.id.fragment_content, fragmentMatchSecondHouse, TAG_SEC));
            } else {
                if (!fragmentMatchSecondHouse.isAdded()) {
                    VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_content, fragmentMatchSecondHouse, TAG_SEC, transaction.add(R.id.fragment_content, fragmentMatchSecondHouse, TAG_SEC));
                } else {
                    VdsAgent.onFragmentShow(transaction, fragmentMatchSecondHouse, transaction.show(fragmentMatchSecondHouse));
                }
            }


        }
        // Commits the queued hide, add and show operations as one transaction rather than running
        // each one as it is called.
        transaction.commit();
    }



}
