/*
 * Lists houses in two tabs, sale and rent, each a FragmentMyHouse placed in one container and
 * switched by hiding and showing rather than replacing. initView reads the param_type extra, and
 * initData turns it into isSellMode through CooperationUtils.isSell before the first
 * switchFragment call. Clicks on the two tab labels flip isSellMode and call switchFragment again.
 * switchFragment reuses fragments the manager already holds under their tags, hides both, restyles
 * the labels, then adds or shows the chosen one in a single committed transaction. Other clicks
 * open a dialog to pick the sale or rent guide screen, go back, or open search for the current
 * tab.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.view.RentAndSecondChooseDialog;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.fragment.FragmentMyHouse;
import com.kakao.topbroker.control.secondhouse.RentHouseGuideActivity;
import com.kakao.topbroker.control.secondhouse.SecondHouseGuideActivity;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.support.helper.KJActivityManager;

public class ActivityMyHouseList extends CBaseActivity {

    private RelativeLayout rl_search;
    private RelativeLayout rl_back;
    private RelativeLayout rl_add;
    /**
     * Holds the transaction begun by switchFragment, and hideFragment queues its hides on it, so
     * hideFragment is only valid after switchFragment has started a fresh transaction.
     */
    private FragmentTransaction transaction;
    private static final String TAG_SALE = "house_sell";
    private FragmentMyHouse fragmentSellHouse;
    private static final String TAG_RENT = "house_rent";
    private FragmentMyHouse fragmentRentHouse;
    private RentAndSecondChooseDialog dialog;
    private TextView tv_house_sell;
    private TextView tv_house_rent;
    private int type; //0租，1售
    /**
     * initData overwrites this from type before anything reads it, so the initializer only matters
     * until then.
     */
    private boolean isSellMode = true;

    /**
     * Sends no param_type, so initView falls back to 1 for type.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityMyHouseList.class);
        KJActivityManager.create().goTo(activity, intent);
    }

    public static void start(Activity activity, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityMyHouseList.class);
        intent.putExtra("param_type", type);
        KJActivityManager.create().goTo(activity, intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_send_house_list);
    }

    @Override
    protected void initView() {
        // Defaults to 1 when the extra is absent. type must be read here because initData, which
        // runs later, derives isSellMode from it.
        type = getIntent().getIntExtra("param_type", 1);

        rl_search = findView(R.id.rl_search);
        rl_back = findView(R.id.rl_back);
        rl_add = (RelativeLayout) findView(R.id.rl_add);
        tv_house_sell = findView(R.id.tv_house_sell);
        tv_house_rent = findView(R.id.tv_house_rent);
    }

    @Override
    protected void initData() {
        isSellMode = CooperationUtils.isSell(type);
        // Builds the first tab's fragment. It needs the label views found in initView, since
        // switchFragment restyles them.
        switchFragment();
    }

    @Override
    protected void setListener() {
        setOnclickLis(rl_back, this);
        setOnclickLis(rl_search, this);
        setOnclickLis(rl_add, this);
        setOnclickLis(tv_house_sell, this);
        setOnclickLis(tv_house_rent, this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_house_rent:
                isSellMode = false;
                switchFragment();
                break;
            case R.id.tv_house_sell:
                isSellMode = true;
                switchFragment();
                break;
            case R.id.rl_add:
                // The listener dismisses through the dialog field, so it closes whichever dialog
                // the field holds when the click arrives.
                dialog = new RentAndSecondChooseDialog(ActivityMyHouseList.this, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (v.getId() == R.id.btn_second_house) {
                            SecondHouseGuideActivity.launch((Activity) mContext);
                        } else if (v.getId() == R.id.btn_rent) {
                            RentHouseGuideActivity.launch((Activity) mContext);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                VdsAgent.showDialog((Dialog) dialog);
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_search:
                // Search gets 1 for the sale tab and 0 for the rent tab, the same values used for
                // the two fragments' newInstance calls.
                ActivitySearchMyHouse.start(this, isSellMode ? 1 : 0);
                break;
        }
    }

    /**
     * 隐藏fragment
     */
    private void hideFragment() {
        if (fragmentSellHouse != null) {
            transaction.hide(fragmentSellHouse);
        }
        if (fragmentRentHouse != null) {
            transaction.hide(fragmentRentHouse);
        }
    }

    /**
     * Can run many times, once per tab click, and begins a new transaction on each call.
     */
    public void switchFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // After the activity is recreated, the manager restores fragments while these fields start
        // null. Looking them up by tag first keeps a second copy from being added under the same
        // tag.
        if (fragmentSellHouse == null) {
            fragmentSellHouse = (FragmentMyHouse) fragmentManager.findFragmentByTag(TAG_SALE);
        }
        if (fragmentRentHouse == null) {
            fragmentRentHouse = (FragmentMyHouse) fragmentManager.findFragmentByTag(TAG_RENT);
        }
        // Hiding both and then adding or showing one in the same transaction leaves exactly the
        // chosen tab visible after commit.
        hideFragment();
        if (isSellMode) {
            // The active label gets sys_grey and fake bold, and the other gets sys_grey_2 without
            // bold. The rent branch mirrors this.
            tv_house_sell.setTextColor(getResources().getColor(R.color.sys_grey));
            tv_house_sell.getPaint().setFakeBoldText(true);
            tv_house_rent.setTextColor(getResources().getColor(R.color.sys_grey_2));
            tv_house_rent.getPaint().setFakeBoldText(false);
            if (fragmentSellHouse == null) {
                // 1 builds the sale list, matching the value search receives for the sale tab.
                fragmentSellHouse = FragmentMyHouse.newInstance(1);
                VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_content, fragmentSellHouse, TAG_SALE,
                        transaction.add(R.id.fragment_content, fragmentSellHouse, TAG_SALE));
            } else {
                // A held fragment that is not attached is added again under its tag. One already
                // attached is only shown, because adding it twice would fail.
                if (!fragmentSellHouse.isAdded()) {
                    VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_content, fragmentSellHouse, TAG_SALE,
                            transaction.add(R.id.fragment_content, fragmentSellHouse, TAG_SALE));
                } else {
                    VdsAgent.onFragmentShow(transaction, fragmentSellHouse, transaction.show(fragmentSellHouse));
                }
            }
        } else {
            tv_house_sell.setTextColor(getResources().getColor(R.color.sys_grey_2));
            tv_house_sell.getPaint().setFakeBoldText(false);
            tv_house_rent.setTextColor(getResources().getColor(R.color.sys_grey));
            tv_house_rent.getPaint().setFakeBoldText(true);
            if (fragmentRentHouse == null) {
                fragmentRentHouse = FragmentMyHouse.newInstance(0);
                VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_content, fragmentRentHouse, TAG_RENT,
                        transaction.add(R.id.fragment_content, fragmentRentHouse, TAG_RENT));
            } else {
                if (!fragmentRentHouse.isAdded()) {
                    VdsAgent.onFragmentTransactionAdd(transaction, R.id.fragment_content, fragmentRentHouse, TAG_RENT,
                            transaction.add(R.id.fragment_content, fragmentRentHouse, TAG_RENT));
                } else {
                    VdsAgent.onFragmentShow(transaction, fragmentRentHouse, transaction.show(fragmentRentHouse));
                }
            }
        }
        // Applies the hides, styling-independent adds and shows together, so no frame shows both
        // tabs or neither.
        transaction.commit();
    }
}
