/*
 * Hosts the FragmentMatchSecondHouse match list and sets it up from the intent extras that the
 * static start helpers put in. initData reads those extras. It then either builds the fragment at
 * once or first fetches the house detail and builds it from the response. setFragment picks the
 * fragment factory, the title, the tips text and whether the submit bar shows, and it may
 * overwrite demandType from the house type. For demandType 3 outside network mode, a separate
 * request decides whether to show an animated entry that reopens this screen in network mode. The
 * confirm button forwards to the fragment's doRecommend, and event cmd 10095 closes the screen.
 */
package com.kakao.second.match;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.common.control.activity.CBaseActivity;
import com.kakao.second.bean.SecondHouseDetail;
import com.kakao.second.bean.SecondNetworkMatchResult;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.http.SecondApiManager;
import com.kakao.second.match.fragment.FragmentMatchSecondHouse;
import com.kakao.topbroker.support.view.WaveView;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ScreenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ActivityMatch extends CBaseActivity {

    /**
     * Tag under which the fragment is added to the fragment_content container.
     */
    private static final String TAG_SEC = "house_sec";

    private Button btn_confirm;

    private long demandId;

    private long houseId;

    private int demandType;

    /**
     * Passed to the fragment only when it is built from houseId without IM mode.
     */
    private boolean otherHouse;
    /**
     * Whether it comes from the intent or from getHouseDetails, setFragment takes demandType from
     * its house type (6 or 1) and ignores the intent value.
     */
    private SecondHouseDetail secondHouseDetail;

    private LinearLayout ll_submit;
    private TextView mTvTips;
    /**
     * True in the instance opened from the ll_network click. It hides the submit bar for
     * demandType 3, adds a search menu and changes the type-3 title.
     */
    private boolean isNetwork;

    /**
     * IM mode: the submit bar is hidden and the fragment is built with the nimId extra.
     */
    private boolean isSend;

    private WaveView waveView;

    private RelativeLayout ll_network;

    private int fromType;

    private FragmentMatchSecondHouse fragmentMatchSecondHouse;
    private FragmentTransaction transaction;


    @Retention(RetentionPolicy.SOURCE)
    @interface FROM_TYPE{}

    public static final int FROM_TYPE_ALL_LIST = 1;  //全量存量房
    public static final int FROM_TYPE_MY_LIST = 2;   //我的存量房
    /**
     * Read in initData when the intent carries no fromType.
     */
    public static final int DEFAULT = -1;

    /**
     * Demand-based start. houseId stays 0, so setFragment takes the demandId branch as long as
     * demandId > 0.
     */
    public static void start(Activity activity, int demandType, long demandId) {
        Intent intent = new Intent(activity, ActivityMatch.class);
        intent.putExtra("demandType", demandType);
        intent.putExtra("demandId", demandId);
        KJActivityManager.create().goTo(activity, intent);
    }

    /**
     * The ll_network click uses this overload with isNetwork true.
     */
    public static void start(Activity activity, boolean isNetwork, int demandType, long demandId) {
        Intent intent = new Intent(activity, ActivityMatch.class);
        intent.putExtra("demandType", demandType);
        intent.putExtra("demandId", demandId);
        intent.putExtra("isNetwork", isNetwork);
        KJActivityManager.create().goTo(activity, intent);
    }

    /**
     * House-based start. demandId reads as 0 and no detail is passed, so initData fetches the
     * detail before building the fragment.
     */
    public static void start(Activity activity, int demandType, long houseId, boolean otherHouse) {
        Intent intent = new Intent(activity, ActivityMatch.class);
        intent.putExtra("demandType", demandType);
        intent.putExtra("houseId", houseId);
        intent.putExtra("otherHouse", otherHouse);
        KJActivityManager.create().goTo(activity, intent);
    }

    public static void start(Activity activity, int demandType, long houseId, boolean otherHouse,@FROM_TYPE  int fromType) {
        Intent intent = new Intent(activity, ActivityMatch.class);
        intent.putExtra("demandType", demandType);
        intent.putExtra("houseId", houseId);
        intent.putExtra("otherHouse", otherHouse);
        intent.putExtra("fromType", fromType);
        KJActivityManager.create().goTo(activity, intent);
    }

    /**
     * With isSend true, the detail fetch is skipped even though houseId > 0, and the fragment is
     * built through newInstanceWithIm from houseId.
     */
    public static void startForIm(Activity activity, int demandType, long houseId, String nimId, boolean isSend) {
        Intent intent = new Intent(activity, ActivityMatch.class);
        intent.putExtra("demandType", demandType);
        intent.putExtra("houseId", houseId);
        intent.putExtra("nimId", nimId);
        intent.putExtra("isSend", isSend);
        KJActivityManager.create().goTo(activity, intent);
    }

    /**
     * No demandType is put here, so it reads 0 until setFragment replaces it from the detail's
     * house type.
     */
    public static void start(Activity activity,SecondHouseDetail secondHouseDetail) {
        Intent intent = new Intent(activity,ActivityMatch.class);
        intent.putExtra("secondHouseDetail",secondHouseDetail);
        KJActivityManager.create().goTo(activity, intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_select_buildings_with_match_assistant);
    }

    @Override
    protected void initView() {
        ll_network = findView(R.id.ll_network);
        ll_submit = findView(R.id.ll_submit);
        btn_confirm = findView(R.id.btn_confirm);
        mTvTips = findViewById(R.id.tv_tips);
        // The confirm label is the same in every mode.
        btn_confirm.setText(getString(R.string.assistant_apply_cooperation));
        waveView = findView(R.id.wave_view);
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0 or false. The demandId > 0 and houseId > 0 checks further on
        // depend on that.
        demandType = getIntent().getIntExtra("demandType", 0);
        demandId = getIntent().getLongExtra("demandId", 0);
        houseId = getIntent().getLongExtra("houseId", 0);
        otherHouse = getIntent().getBooleanExtra("otherHouse", false);
        isNetwork = getIntent().getBooleanExtra("isNetwork", false);
        isSend = getIntent().getBooleanExtra("isSend", false);
        // Callers that pass no fromType read as DEFAULT.
        fromType = getIntent().getIntExtra("fromType", DEFAULT);
        secondHouseDetail = (SecondHouseDetail) getIntent().getSerializableExtra("secondHouseDetail");

        // With only a houseId, outside the IM start, the detail is fetched first and setFragment
        // runs from the response callback. Otherwise the fragment is built right away from what
        // the intent carried.
        if (secondHouseDetail == null && houseId > 0 && !isSend) {
            getHouseDetails();
        } else {
            setFragment();
        }

        // When a detail came in the intent, setFragment has already turned demandType into 1 or 6
        // before this check, so this block cannot run in that case.
        if (demandType == 3) {
            if (isNetwork) {
                ll_submit.setVisibility(View.GONE);
            } else {
                ll_submit.setVisibility(View.VISIBLE);
                // The submit bar shows, and ll_network becomes visible only if the network match
                // returns a non-empty list.
                getNetworkMatch();
            }
        }
    }

    /**
     * Called either directly from initData or later from the getHouseDetails callback. Each call
     * begins a fresh transaction.
     */
    private void setFragment() {
        transaction = getSupportFragmentManager().beginTransaction();
        int titleId;
        if (secondHouseDetail != null) {
            titleId = R.string.house_match_apply_cooperation;
            if (CooperationUtils.isRent(secondHouseDetail.getHouseType())) {
                demandType = 6;
            } else if (CooperationUtils.isSell(secondHouseDetail.getHouseType())) {
                demandType = 1;
            } else {
                // Neither a rent nor a sell type: it returns before the title, tips or fragment
                // are set, so the content stays empty.
                return;
            }
            fragmentMatchSecondHouse = FragmentMatchSecondHouse.newInstance(demandType, secondHouseDetail);
        } else {
            // For demandType 3 the title depends on isNetwork; see getTitleId.
            titleId = getTitleId(demandType);
            if (isSend) {
                ll_submit.setVisibility(View.GONE);
                String nimId = getIntent().getStringExtra("nimId");
                // demandId wins over houseId. If neither is above 0, no fragment is built and
                // nothing is added below.
                if (demandId > 0) {
                    fragmentMatchSecondHouse = FragmentMatchSecondHouse.newInstanceWithIm(this.demandType, this.demandId, 0, nimId, true);
                } else if (houseId > 0) {
                    fragmentMatchSecondHouse = FragmentMatchSecondHouse.newInstanceWithIm(this.demandType, 0, this.houseId, nimId, true);
                }
            } else {

                if (demandId > 0) {
                    fragmentMatchSecondHouse = FragmentMatchSecondHouse.newInstance(isNetwork, this.demandType, this.demandId);
                } else if (houseId > 0) {
                    fragmentMatchSecondHouse = FragmentMatchSecondHouse.newInstance(this.demandType, this.houseId, otherHouse);
                }

                // For demandType 3 in network mode, initData hides this bar again right after this
                // synchronous call returns.
                ll_submit.setVisibility(View.VISIBLE);
                if (isNetwork) {
                    // The search action is consumed (returns true) and calls the fragment's
                    // doSearch only once a fragment exists.
                    headerBar.setMenuLayout(R.menu.menu_header_search)
                            .setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    if (menuItem.getItemId() == com.obratro.uikit.R.id.action_search) {
                                        if (fragmentMatchSecondHouse != null) {
                                            fragmentMatchSecondHouse.doSearch();
                                        }
                                    }
                                    return true;
                                }

                            });
                }
            }


        }
        headerBar.setTitle(BaseLibConfig.getString(titleId));
        // Any other demandType, such as 0, keeps the layout's own tips text.
        if (demandType == 1 || demandType == 6) {
            mTvTips.setText(R.string.assistant_most_customer);
        } else if (demandType == 2 || demandType == 3) {
            mTvTips.setText(R.string.assistant_most_house);
        }


        // setFragment can run from a network callback after the state is saved. A plain commit
        // would throw IllegalStateException there, so commitAllowingStateLoss is used.
        if (fragmentMatchSecondHouse != null) {
            transaction.add(R.id.fragment_content, fragmentMatchSecondHouse, TAG_SEC);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void setListener() {
        // The activity is the listener for both views, so clicks route to onClick.
        setOnclickLis(btn_confirm, this);
        setOnclickLis(ll_network, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (fragmentMatchSecondHouse != null) {
                    fragmentMatchSecondHouse.doRecommend();
                }
                break;

            // Opens a new network-mode instance for the same demand on top of this one, which
            // stays in the stack.
            case R.id.ll_network:
                ActivityMatch.start(this, true, demandType, demandId);
                break;

            default:
                break;
        }

    }

    @Override
    public void onReceive(BaseResponse rxBaseResponse) {
        // Only cmd 10095 has an effect, and it closes this screen; every other event is ignored.
        switch (rxBaseResponse.getCmd()) {

            case 10095:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * demandType 1 loads the sell detail; any other value loads the rent detail. The request is
     * bound through bindToLifecycleDestroy, and a null result or null data leaves the screen
     * without a fragment.
     */
    private void getHouseDetails() {
        AbRxJavaUtils.toSubscribe(demandType == 1
                        ? SecondApiManager.getInstance().getSellHouseDetails(houseId)
                        : SecondApiManager.getInstance().getRentHouseDetails(houseId),
                bindToLifecycleDestroy(), new NetSubscriber<SecondHouseDetail>() {
            @Override
            public void onNext(KKHttpResult<SecondHouseDetail> o) {
                if (o != null && o.getData() != null) {
                    secondHouseDetail = o.getData();
                    setFragment();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * A non-empty result starts the wave on ll_network with cl_ff801a, a 40dp maximum radius, 2
     * rings and an interval of 1000. An empty result hides the entry.
     */
    private void getNetworkMatch() {
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().matchNetworkDemand(demandId, 1, 1),
                bindToLifecycleDestroy(), new NetSubscriber<List<SecondNetworkMatchResult>>() {

            @Override
            public void onNext(KKHttpResult<List<SecondNetworkMatchResult>> o) {
                if (AbPreconditions.checkNotEmptyList(o.getData())) {
                    ll_network.setVisibility(View.VISIBLE);
                    waveView.setColor(getResources().getColor(R.color.cl_ff801a));
                    waveView.setMaxRadius(ScreenUtil.dip2px(40));
                    waveView.setMaxCount(2);
                    waveView.setInterval(1000);
                    waveView.start();
                } else {
                    ll_network.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void commonCall(Throwable throwable) {
                super.commonCall(throwable);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop runs even when getNetworkMatch never started the wave, for example when demandType
        // is not 3.
        waveView.stop();
    }

    /**
     * Example: 3 with isNetwork true gives house_match_rent_out_network. Values such as 0 or 2
     * fall to house_match_default.
     */
    private int getTitleId(int demandType) {
        int tilteId;
        switch (demandType) {
            case 1:
                tilteId = R.string.house_match_sell;
                break;

            case 3:
                tilteId = isNetwork ? R.string.house_match_rent_out_network : R.string.house_match_rent_out;
                break;

            case 6:
                tilteId = R.string.house_match_rent;
                break;

            default:
                tilteId = R.string.house_match_default;
                break;
        }

        return tilteId;
    }
}
