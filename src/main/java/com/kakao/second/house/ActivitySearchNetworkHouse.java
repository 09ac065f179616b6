/*
 * Searches network second-hand or rental house listings by keyword within the user's current city,
 * shows them in a paged pull-to-refresh list and opens a listing's details when a row is tapped.
 * The type extra passed to start() decides the search hint, is given to the adapter and the
 * details screen, and is sent as houseType on every request. Every load goes through
 * getSecondHouseList: page-one loads replace the list, and later pages append to it. Only an
 * explicit query or a retry from the empty view shows the loading indicator. A bus event with cmd
 * 2 and a return with request code 404 reload page one silently.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.SearchActivity;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.NetworkHouseListBean;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.adapter.NetworkHouseListAdapter;
import com.kakao.second.http.SecondApiManager;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.recycleviewhelp.itemdecorator.DividerItemDecoration;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：网络二手房搜索
 */

public class ActivitySearchNetworkHouse extends SearchActivity {
    /**
     * Created in initAdapter from the current type. It holds the shown rows, which the click
     * handler and the empty-view helper both read.
     */
    private NetworkHouseListAdapter networkHouseListAdapter;
    private int type;
    private DividerItemDecoration mNetDecoration;

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, ActivitySearchNetworkHouse.class);
        intent.putExtra("type", type);
        KJActivityManager.create().goTo(activity, intent);
    }


    @Override
    public MultiItemTypeRecyclerAdapter initAdapter() {
        networkHouseListAdapter = new NetworkHouseListAdapter(this, type);
        return networkHouseListAdapter;
    }

    @Override
    public void doQuery(String key) {
        getSecondHouseList(true, key, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onLoadMore() {
        getSecondHouseList(false, getLastQuery(), mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    protected void initView() {
        // Read before super.initView() so type already holds the extra (default 1) for any step of
        // the base setup and for initAdapter. The hint choice just below also relies on it.
        type = getIntent().getIntExtra("type", 1);
        super.initView();
        if (CooperationUtils.isRent(type)) {
            edt_search.setHint(R.string.tb_building_list_search_city_rent_network_hint);
        } else {
            edt_search.setHint(R.string.tb_building_list_search_city_second_network_hint);
        }
        // Divider for the network result list, which is indented 15dp on the left and has a bottom
        // line but no top line. It is attached only in bindAdapter, not here.
        mNetDecoration = new DividerItemDecoration.Builder(this).setHeadCut(-1).setTailCut(-1)
                .setMiddleRightMargin(-1).showTopLine(false).showBottomLine(true)
                .setMiddleLeftMargin(AbScreenUtil.dip2px(15f)).build();

        networkHouseListAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int position, ViewRecycleHolder vh) {
                // Uses the holder's current adapter position rather than the position argument.
                // The null check skips positions that have no item behind them.
                int pos = vh.getAdapterPosition();
                if (networkHouseListAdapter.getItem(pos) != null) {
                    NetworkHouseDetailsActivity.startSelf(mContext, networkHouseListAdapter.getItem(pos).getHouseId(),
                            networkHouseListAdapter.getItem(pos).getSourceId(), type);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        // Command 2 reloads page one for the last query without a loading indicator, keeping the
        // list in step with changes announced elsewhere.
        switch (response.getCmd()) {
            case 2:
                getSecondHouseList(false, getLastQuery(), mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 404 refreshes page one for the last query after returning from another
        // screen; every other code is ignored.
        switch (requestCode) {
            case 404:
                //更新列表
                getSecondHouseList(false, getLastQuery(), mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
            default:
                break;
        }
    }

    @Override
    protected void bindAdapter(RecyclerView.Adapter adapter) {
        super.bindAdapter(adapter);
        // The divider is removed on every adapter switch and is re-added only when the network
        // result adapter is bound. This keeps it off the history list and keeps at most one copy
        // attached.
        xRecyclerView.removeItemDecoration(mNetDecoration);

        if (mNetRecyclerAdapter == adapter) {
            mHistoryRecyclerBuild.setItemSpace(mNetDecoration);
        }
    }

    /**
     * 网络二手房搜索列表接口
     */
    public void getSecondHouseList(final boolean isLoading, final String searchQuery, final int page, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("sortType", 4);
        params.put("cityId", AbUserCenter.getCityId());
        params.put("pageIndex", page);
        params.put("pageSize", pageSize);
        params.put("keyWords", searchQuery);
        params.put("houseType", type);
        // isLoading decides whether netWorkLoading is shown: true for doQuery and retry, false for
        // load-more and silent refreshes. bindToLifecycleDestroy() ties the request to the
        // activity's lifecycle.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().getNetworkSecondHouseList(params), bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<NetworkHouseListBean>>(isLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<BaseNetListBean<NetworkHouseListBean>> result) {
                // The page decides replace versus append. A page equal to getInitPageNum() starts
                // the list over; for example, load-more's page 2 adds its 10 items after the
                // existing 10, giving 20.
                if (page == mPullRefreshHelper.getInitPageNum()) {
                    networkHouseListAdapter.replaceAll(result.getData().getItems());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, result.getData().getItems(), mKkPullLayout);
                } else {
                    networkHouseListAdapter.addAll(result.getData().getItems());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, result.getData().getItems(), mKkPullLayout);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request reports the error to the pull helper so the refresh or
                // load-more state ends instead of spinning.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // After success or failure, the empty/error view is chosen from the adapter's
                // current rows and the error, with onClickListener as its retry action.
                abEmptyViewHelper.endRefresh(networkHouseListAdapter.getDatas(), e, onClickListener);
            }
        });

    }

    @Override
    public int initSearchType() {
        // Search type 4 is the value this screen reports to the base search screen.
        return 4;
    }

    /**
     * Retry action for the empty or error view: it hides that view and reloads page one of the
     * last query with the loading indicator shown.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.hideEmptyView();
            getSecondHouseList(true, getLastQuery(), mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    };
}
