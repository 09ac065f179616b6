/*
 * Runs a keyword search over the sell or rent house list for the user's city and shows the results
 * page by page. The type extra picks both the endpoint, through CooperationUtils.isSell, and the
 * adapter built for the rows. isSelect decides whether tapping a house returns it to the caller or
 * opens its details. Every load goes through getSecondHouseList, which replaces the list on the
 * first page and appends on later pages. A new query, the empty-view retry, event-bus command 2
 * and request code 404 all restart at the first page, while load-more asks for the next one.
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
import com.kakao.second.bean.SecondHouseListVO;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.adapter.HouseListAdapter;
import com.kakao.second.http.SecondApiManager;
import com.kakao.second.match.ActivityMatch;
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

public class ActivitySearchHouse extends SearchActivity {

    /**
     * Extra key under which the tapped house's SecondHouseVO is returned when the screen runs in
     * selection mode.
     */
    public static final String SELECT_HOUSE = "selectSecond";

    /**
     * Puts only type in the intent; isSelect is not set here, so a screen opened this way reads it
     * as false and opens details on tap.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, ActivitySearchHouse.class);
        intent.putExtra("type", type);
        KJActivityManager.create().goTo(activity, intent);
    }

    private HouseListAdapter houseListAdapter;
    private int type;
    private boolean isSelect;

    /**
     * Retry handler for the empty view: hides the view and reloads the first page of the last
     * query with the loading dialog shown.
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

    @Override
    public MultiItemTypeRecyclerAdapter initAdapter() {
        // The adapter is built with the current type, so type must already have been read from the
        // intent when this runs.
        houseListAdapter = new HouseListAdapter(this, type);
        return houseListAdapter;
    }

    @Override
    public void doQuery(String query) {
        // A new query always starts over at the first page and shows the loading dialog, so onNext
        // replaces the list rather than appending.
        getSecondHouseList(true, query, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onLoadMore() {
        // Asks the helper for the next page number and shows no loading dialog; onNext appends
        // because this index differs from the first page.
        getSecondHouseList(false, getLastQuery(), mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    private DividerItemDecoration mNetDecoration;

    @Override
    protected void initView() {
        // Both extras are read before super.initView so the adapter and the click handling see the
        // real type and mode; type defaults to 1 when absent.
        type = getIntent().getIntExtra("type", 1);
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        super.initView();
        // Divider for the result list: no top line, a bottom line, and a 15dp left margin on
        // middle lines; bindAdapter decides when it is attached.
        mNetDecoration = new DividerItemDecoration.Builder(this)
                .setHeadCut(-1)
                .setTailCut(-1)
                .setMiddleRightMargin(-1)
                .showTopLine(false)
                .showBottomLine(true)
                .setMiddleLeftMargin(AbScreenUtil.dip2px(15f))
                .build();
        houseListAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int id, ViewRecycleHolder viewRecycleHolder) {
                // The position is read from the holder at click time, so it points at the right
                // item even after the list has been replaced or extended.
                int position = viewRecycleHolder.getAdapterPosition();
                switch (id) {
                    case R.id.rl_building_intent:
                        // The intent button opens the match screen with a demand type derived from
                        // type and this row's house id.
                        ActivityMatch.start(ActivitySearchHouse.this, CooperationUtils.getDeamndType(type), houseListAdapter.getItem(position).getSecondHouseVO().getHouseId(), true, ActivityMatch.FROM_TYPE_ALL_LIST);
                        break;
                    default:
                        // Any other click does nothing when the row carries no SecondHouseVO.
                        if (houseListAdapter.getItem(position).getSecondHouseVO() != null) {
                            // In selection mode the house goes back to the caller with RESULT_OK
                            // and the screen closes; otherwise its details open with the same
                            // type.
                            if (isSelect) {
                                Intent intent = new Intent();
                                intent.putExtra(SELECT_HOUSE, houseListAdapter.getItem(position).getSecondHouseVO());
                                ActivitySearchHouse.this.setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                HouseDetailsActivity.startSelf(mContext, houseListAdapter.getItem(position).getSecondHouseVO().getHouseId(), type);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public int initSearchType() {
        return 4;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        super.onReceive(baseResponse);
        switch (baseResponse.getCmd()) {
            case 2:
                // Command 2 quietly reloads the first page of the last query without the loading
                // dialog; other commands are left to the superclass.
                getSecondHouseList(false, getLastQuery(), mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back with request code 404 reloads the first page without the loading dialog.
        if (requestCode == 404) {
            getSecondHouseList(false, getLastQuery(), mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    }

    @Override
    protected void bindAdapter(RecyclerView.Adapter netRecyclerAdapter) {
        super.bindAdapter(netRecyclerAdapter);
        // The divider is removed first so that rebinding never stacks a second copy, then added
        // back only when the network results adapter is bound, leaving any other list without it.
        xRecyclerView.removeItemDecoration(mNetDecoration);
        if (mNetRecyclerAdapter == netRecyclerAdapter)
            mHistoryRecyclerBuild.setItemSpace(mNetDecoration);
    }

    /**
     * 获取二手房列表
     */
    public void getSecondHouseList(boolean isShowLoading, String key, int pageIndex, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        map.put("queryType", 2);
        map.put("sortType", 4);
        map.put("keyWords", key);
        map.put("cityId", AbUserCenter.getCityId());
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        // The sell or rent endpoint is chosen from type, the request is tied to the activity's
        // destroy, and the loading dialog is passed only when isShowLoading is true.
        AbRxJavaUtils.toSubscribe(CooperationUtils.isSell(type)
                ? SecondApiManager.getInstance().getSellSecondHouseList(map)
                : SecondApiManager.getInstance().getRentSecondHouseList(map), bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<SecondHouseListVO>>(isShowLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<BaseNetListBean<SecondHouseListVO>> baseNetBean) {
                // A page index equal to the helper's first page means a fresh load, so the list is
                // replaced; any other index appends. The helper is told which case it was and gets
                // the new items.
                if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                    adapter.replaceAll(baseNetBean.getData().getItems());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, baseNetBean.getData().getItems(), mKkPullLayout);
                } else {
                    adapter.addAll(baseNetBean.getData().getItems());
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, baseNetBean.getData().getItems(), mKkPullLayout);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Lets the pull helper end the refresh or load-more state for the failed request.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // Hands the empty-view helper the adapter's current data, the error if any, and
                // onClickListener as the retry action.
                abEmptyViewHelper.endRefresh(adapter.getDatas(), e, onClickListener);
            }
        });
    }
}
