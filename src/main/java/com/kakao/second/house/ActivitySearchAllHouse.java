/*
 * Searches houses and merges two result groups from one request, local project houses and network
 * houses, into one sectioned list. initAdapter reads type from the intent and builds the adapter,
 * and initView then needs both to set the hint and route row clicks. Queries, load-more, event
 * refreshes, returns from request 404 and the empty-view retry all go through getSecondHouseList.
 * For each non-empty group it emits a title row, up to three item rows, and a footer row when the
 * server count exceeds three. First-page results replace the list and later pages append to it.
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
import com.kakao.second.bean.AllSourceHouseBean;
import com.kakao.second.bean.AllSourceSearchHouseListBean;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.house.adapter.AllSourceHouseAdapter;
import com.kakao.second.http.SecondApiManager;
import com.kakao.second.match.ActivityMatch;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *全类型房源搜索
 */
public class ActivitySearchAllHouse extends SearchActivity {
    private AllSourceHouseAdapter allSourceHouseAdapter;
    private int type;
    /**
     * Sent as pageSize on every request, while each group still shows at most three item rows.
     */
    private static final int pageSize = 4;

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, ActivitySearchAllHouse.class);
        intent.putExtra("type", type);
        KJActivityManager.create().goTo(activity, intent);
    }

    @Override
    public MultiItemTypeRecyclerAdapter initAdapter() {
        // Defaults to 1 when the extra is absent. It is set here because initView, which uses type
        // and the adapter, depends on both being ready.
        type = getIntent().getIntExtra("type", 1);
        allSourceHouseAdapter = new AllSourceHouseAdapter(this, type);
        return allSourceHouseAdapter;
    }

    @Override
    public void doQuery(String keyWord) {
        // A new keyword starts at the first page with isFirstQuery true, so the loading view is
        // shown.
        getSecondHouseList(true, keyWord, mPullRefreshHelper.getInitPageNum());
    }

    @Override
    public void onLoadMore() {
        // Repeats the last query at the helper's next page number without the loading view, and
        // the results are appended.
        getSecondHouseList(false, getLastQuery(), mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    protected void initView() {
        super.initView();
        if (CooperationUtils.isRent(type)) {
            edt_search.setHint(R.string.tb_building_list_search_city_rent_hint);
        } else {
            edt_search.setHint(R.string.tb_building_list_search_city_second_hint);
        }

        allSourceHouseAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int i, ViewRecycleHolder viewRecycleHolder) {
                // Reads the position at click time so it matches the current list after
                // replacements.
                int pos = viewRecycleHolder.getAdapterPosition();
                switch (i) {
                    case R.id.rl_building_intent:
                        // Reads getSecondHouseVO, which is set only on TYPE_XG rows, and passes
                        // the demand type derived from type, that house id, true and
                        // FROM_TYPE_ALL_LIST.
                        ActivityMatch.start(ActivitySearchAllHouse.this, CooperationUtils.getDeamndType(type),
                                allSourceHouseAdapter.getItem(pos).getSecondHouseVO().getHouseId(), true, ActivityMatch.FROM_TYPE_ALL_LIST);
                        break;
                    case R.id.rl_bottom:
                        // A network footer opens the more screen with 1, and any other footer with
                        // 0, each passing type and the current query.
                        if (AllSourceHouseAdapter.TYPE_NETWORK_BOTTOM == (allSourceHouseAdapter.getDatas().get(pos).getType())) {
                            ActivitySearchHouseMore.start(ActivitySearchAllHouse.this, 1, type, getQuery());
                        } else {
                            ActivitySearchHouseMore.start(ActivitySearchAllHouse.this, 0, type, getQuery());
                        }
                        break;
                    default:
                        // TYPE_XG rows open local details by house id. Every other row type takes
                        // the network branch, which uses the network bean's house id and source
                        // id.
                        if (AllSourceHouseAdapter.TYPE_XG == (allSourceHouseAdapter.getItem(pos).getType())) {
                            HouseDetailsActivity.startSelf(mContext, allSourceHouseAdapter.getItem(pos).getSecondHouseVO().getHouseId(), type);
                        } else {
                            NetworkHouseDetailsActivity.startSelf(ActivitySearchAllHouse.this.mContext,
                                    allSourceHouseAdapter.getItem(pos).getNetworkHouseListBean().getHouseId(),
                                    allSourceHouseAdapter.getItem(pos).getNetworkHouseListBean().getSourceId(), type);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        super.onReceive(baseResponse);
        // Command 2 reloads the first page with the last query, replacing the list without the
        // loading view.
        if (baseResponse.getCmd() == 2) {
            getSecondHouseList(false, getLastQuery(), mPullRefreshHelper.getInitPageNum());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 404 triggers a reload. Other results are ignored.
        if (requestCode == 404) {
            getSecondHouseList(false, getLastQuery(), mPullRefreshHelper.getInitPageNum());
        }
    }

    @Override
    protected void bindAdapter(RecyclerView.Adapter mNetRecyclerAdapter) {
        super.bindAdapter(mNetRecyclerAdapter);
    }

    public void getSecondHouseList(boolean isFirstQuery, String keyWord, final int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        // queryType, sortType and houseType stay the same for every call, while keyWords, cityId
        // and pageIndex vary.
        params.put("queryType", 2);
        params.put("sortType", 4);
        params.put("keyWords", keyWord);
        params.put("cityId", AbUserCenter.getCityId());
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("houseType", type);

        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().getSearchHouseList(params)
                , bindToLifecycleDestroy(), new NetSubscriber<AllSourceHouseBean>(isFirstQuery ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<AllSourceHouseBean> kkHttpResult) {
                        // Rebinds the adapter on every success before the rows are rebuilt.
                        bindAdapter(mNetRecyclerAdapter);

                        List<AllSourceSearchHouseListBean> list = new LinkedList<>();
                        // An empty project group adds nothing, not even its title or footer.
                        if (AbPreconditions.checkNotEmptyList(kkHttpResult.getData().getProjectResult().getItems())) {
                            //添加小区二手房头部
                            AllSourceSearchHouseListBean projectHeaderBean = new AllSourceSearchHouseListBean();
                            projectHeaderBean.setType(AllSourceHouseAdapter.TYPE_TITLE);
                            projectHeaderBean.setName(BaseLibConfig.getString(R.string.all_building_from_xg));
                            list.add(projectHeaderBean);

                            //小区二手房列表
                            for (int i = 0; i < Math.min(3, kkHttpResult.getData().getProjectResult().getItems().size()); i++) {
                                //1.本地
                                AllSourceSearchHouseListBean projectListBean = new AllSourceSearchHouseListBean();
                                projectListBean.setType(AllSourceHouseAdapter.TYPE_XG);
                                projectListBean.setSecondHouseVO(kkHttpResult.getData().getProjectResult().getItems().get(i).getSecondHouseVO());
                                list.add(projectListBean);
                            }

                            //判断小区二手房个数
                            if (kkHttpResult.getData().getProjectResult().getCount() > 3) {
                                AllSourceSearchHouseListBean footerListBean = new AllSourceSearchHouseListBean();
                                footerListBean.setType(AllSourceHouseAdapter.TYPE_BOTTOM);
                                footerListBean.setCount(kkHttpResult.getData().getProjectResult().getCount());
                                list.add(footerListBean);
                            }
                        }

                        //全网二手房
                        if (AbPreconditions.checkNotEmptyList(kkHttpResult.getData().getNetworkResult().getItems())) {
                            //添加网络头部
                            AllSourceSearchHouseListBean networkHeaderBean = new AllSourceSearchHouseListBean();
                            networkHeaderBean.setType(AllSourceHouseAdapter.TYPE_TITLE);
                            networkHeaderBean.setName(BaseLibConfig.getString(R.string.all_building_from_network));
                            list.add(networkHeaderBean);

                            //网络列表
                            for (int i = 0; i < Math.min(3, kkHttpResult.getData().getNetworkResult().getItems().size()); i++) {
                                AllSourceSearchHouseListBean networkListBean = new AllSourceSearchHouseListBean();
                                networkListBean.setType(AllSourceHouseAdapter.TYPE_NETWORK);
                                networkListBean.setNetworkHouseListBean(kkHttpResult.getData().getNetworkResult().getItems().get(i));
                                list.add(networkListBean);
                            }

                            //判断网络二手房个数
                            if (kkHttpResult.getData().getNetworkResult().getCount() > 3) {
                                AllSourceSearchHouseListBean networkFooterBean = new AllSourceSearchHouseListBean();
                                networkFooterBean.setType(AllSourceHouseAdapter.TYPE_NETWORK_BOTTOM);
                                networkFooterBean.setCount(kkHttpResult.getData().getNetworkResult().getCount());
                                list.add(networkFooterBean);
                            }
                        }

                        // Refreshes pass the initial page number, so they replace the list. With
                        // both groups full and counts over three, one page yields 2 titles, 6
                        // items and 2 footers, 10 rows in all.
                        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                            adapter.replaceAll(list);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, list, mKkPullLayout);
                        } else {
                            adapter.addAll(list);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, list, mKkPullLayout);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Lets the pull helper end its refresh or load-more state for the failure.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable throwable) {
                        super.commonCall(throwable);
                        // Hands the adapter's current rows and the throwable to the empty-view
                        // helper, with onClickListener as its retry action.
                        abEmptyViewHelper.endRefresh(adapter.getDatas(), throwable, onClickListener);
                    }
                });
    }

    @Override
    public int initSearchType() {
        // Fixed search type 4 reported to SearchActivity.
        return 4;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The retry reloads the first page with the last query, showing the loading view and
            // replacing the list.
            abEmptyViewHelper.hideEmptyView();//不能忘记 继续刷新要隐藏空谐图
            getSecondHouseList(true, getLastQuery(), mPullRefreshHelper.getInitPageNum());
        }
    };
}
