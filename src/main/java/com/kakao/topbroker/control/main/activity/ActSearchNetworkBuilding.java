/*
 * Searches buildings in the user's city with a paged network query and shows hot-search keywords
 * as tags in a header above the results. A query from the box, a hot tip or a tag reaches
 * getNetworkBuildingList at the initial page through doQuery. onLoadMore asks for the next page of
 * the last query, and each response either replaces or extends networkBuildingAdapter. Hot
 * keywords are fetched once by queryHotSearchBuild and fill mTagAdapter, whose size is added to
 * result counts when the empty overlay is decided. mTagAdapter is created only in
 * getHeadOtherView, so the empty-view methods and the hot-search callback rely on that header
 * having been built first.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.SearchActivity;
import com.common.support.utils.AbUserCenter;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.kakao.common.location.LocationHelper;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.get.EstateCityBean;
import com.kakao.topbroker.bean.get.NetworkListBean;
import com.kakao.topbroker.bean.get.builds.HotBuildingBean;
import com.kakao.topbroker.bean.get.builds.HotBuildingVo;
import com.kakao.topbroker.control.customer.adapter.TagAdapter;
import com.kakao.topbroker.control.main.adapter.AllBuildItemAdapter;
import com.kakao.topbroker.control.main.adapter.NetworkBuildingAdapter;
import com.kakao.topbroker.control.main.adapter.SearchHotTipAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.utils.AbBuildingDetailAnimHelper;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.component.flowlayout.OnTagClickListener;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.overlayout.AbRecycleViewEmptyHelper;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.itemdecorator.DividerItemDecoration;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 搜索楼盘
 */
public class ActSearchNetworkBuilding extends SearchActivity {
    /**
     * When a result arrives with this request code, onActivityResult reloads the first page of the
     * last query without a loading dialog.
     */
    private static final int REQUEST_BUILDING_DETAIL = 0x0194;
    /**
     * Copied from the "selectMode" extra in initView; when true, a tapped result goes back to the
     * caller instead of opening its detail screen.
     */
    private boolean selectMode;
    private boolean isHotEnable = true;
    private NetworkBuildingAdapter networkBuildingAdapter;
    private FlowTagLayout mFlowTagLayout;
    private TagAdapter mTagAdapter;

    private DividerItemDecoration mSearchHotDecoration;//热门搜索分隔线
    private SearchHotTipAdapter mSearchHotTipAdapter;//热门搜索Adapter

    //分隔线
    private DividerItemDecoration mNetDecoration;

    private AbRecycleViewEmptyHelper mAbRecycleViewEmptyHelper;

    private EstateCityBean estateCityBean;
    /**
     * Sent as "buildingFilterType" with every list request; it defaults to 3 and can be overridden
     * by the "isPre" extra.
     */
    private int isPre = 3;

    /**
     * Inflated once by getHeadOtherView and then reused, so the tag layout and its adapter are
     * created only once.
     */
    private View headView;
    /**
     * Read only in onActivityReenter, where a non-null view gets the large translation Z and the
     * reference is then dropped.
     */
    private View imageView;

    /**
     * needResult is stored as the "selectMode" extra; when it is true the screen is started for a
     * result, so the chosen building returns to activity, and otherwise it is plain navigation.
     */
    public static void startActSearchAllBuild(Activity activity, boolean needResult) {
        Intent intent = new Intent(activity, ActSearchNetworkBuilding.class);
        intent.putExtra("selectMode", needResult);
        if (needResult) {
            KJActivityManager.create().goFoResult(activity, intent);
        } else
            KJActivityManager.create().goTo(activity, intent);
    }


    @Override
    public int initSearchType() {
        return 2;
    }

    @Override
    public MultiItemTypeRecyclerAdapter initAdapter() {
        networkBuildingAdapter = new NetworkBuildingAdapter(this);
        return networkBuildingAdapter;
    }


    @Override
    public void onLoadMore() {
        // Uses the base helper's next page number and the last query, and passes showLoading
        // false, so no loading dialog is attached while paging.
        getNetworkBuildingList(false, getLastQuery(), mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void doQuery(String query) {
        // A new query always starts at the initial page with the loading dialog, so its response
        // replaces the list rather than appending to it.
        getNetworkBuildingList(true, query,
                mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    protected void initView() {
        super.initView();
        isPre = getIntent().getIntExtra("isPre", 3);
        selectMode = getIntent().getBooleanExtra("selectMode", false);
        animHelper = new AbBuildingDetailAnimHelper(this);
        mSearchHotTipAdapter = new SearchHotTipAdapter(this);
        // The empty overlay belongs to the history adapter, and showEmptyView sizes it from result
        // count plus hot-tag count.
        mAbRecycleViewEmptyHelper = new AbRecycleViewEmptyHelper(mHistoryRecyclerAdapter);
        mAbRecycleViewEmptyHelper.setRecyclerWithHeadEmptyView(null, 50, 10);
        mAbRecycleViewEmptyHelper.setRecyclerWithHeadViewData(
                getString(R.string.no_building_tips), R.drawable.common_empty_search);
        edt_search.setHint(R.string.tb_building_list_search_city_network_hint);

        // Divider with a 15dp left inset and no top or bottom line; bindAdapter applies it only
        // while the result adapter is bound.
        mNetDecoration = new DividerItemDecoration.Builder(this)
                .setHeadCut(-1)
                .setTailCut(-1)
                .setMiddleRightMargin(-1)
                .showTopLine(false)
                .showBottomLine(false)
                .setMiddleLeftMargin(AbScreenUtil.dip2px(15f)).build();

        mSearchHotTipAdapter.setOnItemClickListener(new MultiItemTypeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HotBuildingVo itemData = mSearchHotTipAdapter.getDatas().get(position);
                // A hot tip runs the same path as a typed keyword, and it also clears isHotEnable.
                onItemClickResult(itemData.getKeyword());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mNetRecyclerAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter,
                                    RecyclerView.ViewHolder vh, int position) {
                // Taps whose position lies outside the current data list are ignored, so the get
                // calls below stay in range.
                if (AbPreconditions.checkElementIndexReturnBoolean(position
                        , ActSearchNetworkBuilding.this.adapter.getDatas().size())) {

                    // The click is reported to the server before either branch, so it is counted
                    // in select mode as well.
                    buildSearchOnclickPoint(((NetworkBuildingAdapter) ActSearchNetworkBuilding.this.adapter)
                            .getDatas().get(position).getBuildingId());

                    // Select mode returns the tapped item as the "BuildingBasicDTO" extra and
                    // finishes this screen.
                    if (selectMode) {
                        Intent data = new Intent();
                        data.putExtra("BuildingBasicDTO", (Serializable) ((AllBuildItemAdapter) ActSearchNetworkBuilding.this.adapter)
                                .getDatas().get(position));
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        // Taps are dropped while animHelper reports an animation running, so no
                        // detail screen opens during it.
                        if (animHelper.isAnimating()) {
                            return;
                        }
                        NetworkBuildingDetailActivity.start(ActSearchNetworkBuilding.this,
                                networkBuildingAdapter.getDatas().get(position).getBuildingId());
                    }
                }
            }
        });
    }

    /**
     * Created in initView; onActivityReenter marks it as returning.
     */
    private AbBuildingDetailAnimHelper animHelper;

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        animHelper.setReturning(true);
        if (imageView != null) {
            ViewCompat.setTranslationZ(imageView, AbBuildingDetailAnimHelper.TRANSLATIONZ_BIG);
            imageView = null;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Hot keywords are requested once, when data is first initialised.
        queryHotSearchBuild();
    }

    @Override
    public void onItemClickResult(String value) {
        super.onItemClickResult(value);
        isHotEnable = false;
    }


    @Override
    protected void setEditTextWatch() {
        super.setEditTextWatch();
        AbRxJavaUtils.setEditTextChangeLis(edt_search, 400, new Subscriber<TextViewTextChangeEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TextViewTextChangeEvent event) {
            }

        });
    }

    @Override
    protected void showEmptyView(List list) {
        super.showEmptyView(list);
        abEmptyViewHelper.endRefreshOnSuccess(true, 2, null);
        // Counts results plus hot tags; for example 0 results and 6 tags passes 6, and the gray
        // view below appears only when both counts are 0.
        mAbRecycleViewEmptyHelper.showOverView(list.size() + mTagAdapter.getList().size());
        abEmptyViewHelper.showGrayView(list.size() + mTagAdapter.getList().size() == 0);
    }

    @Override
    protected void showEmptyView(List list, Throwable throwable, View.OnClickListener onClickListener) {
        super.showEmptyView(list, throwable, onClickListener);
        abEmptyViewHelper.endRefreshOnSuccess(true, 2, null);
        // The error path counts the same way but leaves the gray view untouched.
        mAbRecycleViewEmptyHelper.showOverView(list.size() + mTagAdapter.getList().size());
    }

    @Override
    public View getHeadOtherView() {
        // The null check builds the header and tag adapter only on the first call.
        if (null == headView) {
            headView = LayoutInflater.from(this).inflate(R.layout.header_search_allbuild, null);
            mFlowTagLayout = (FlowTagLayout) findView(headView, R.id.mFlowTagLayout);
            mTagAdapter = new TagAdapter(this, R.layout.tag_building_item);
            mFlowTagLayout.setTagCheckedMode(0);
            mFlowTagLayout.setAdapter(mTagAdapter);
            mFlowTagLayout.setOnTagClickListener(new OnTagClickListener() {
                @Override
                public void onItemClick(FlowTagLayout parent, View view, int position) {
                    // Tapping a tag searches for the tag's own text.
                    onItemClickResult(mTagAdapter.getList().get(position));
                }
            });
        }
        return headView;
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        super.onReceive(baseResponse);
        switch (baseResponse.getCmd()) {
            // A login reloads the first page of the last query without the loading dialog.
            case ITranCode.ACT_SYS_LOGIN:
                //刷新数据
                getNetworkBuildingList(false, getLastQuery(), mPullRefreshHelper.getInitPageNum(),
                        mPullRefreshHelper.getPageSize());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BUILDING_DETAIL) {
            // Reloads page one of the last query without a loading dialog when the detail screen
            // returns with REQUEST_BUILDING_DETAIL.
            getNetworkBuildingList(false, getLastQuery(), mPullRefreshHelper.getInitPageNum(),
                    mPullRefreshHelper.getPageSize());
        }
    }

    private void queryHotSearchBuild() {
        // The stored city id string is converted to an int, and page 1 is requested with 6 as the
        // size argument.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance()
                        .getHotBuildSearchList(AbStringUtils.toInt(AbUserCenter.getCityId()), 1, 6),
                this.bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<HotBuildingBean>>() {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<HotBuildingBean>> response) {
                        // An empty item list leaves the existing tags and overlay as they were.
                        if (AbPreconditions.checkNotEmptyList(response.getData().getItems())) {
                            List<String> list = new ArrayList<>();
                            // Only each building's name is kept as tag text.
                            for (int i = 0; i < response.getData().getItems().size(); i++) {
                                list.add(response.getData().getItems().get(i).getBuildingName());
                            }
                            mTagAdapter.replaceAll(list);
                            // Refresh ends with history plus tag count, so tags alone are enough
                            // to count as content.
                            abEmptyViewHelper.endRefreshOnSuccess(true,
                                    mTagAdapter.getList().size() + searchHistoryAdapter.getDatas().size(), null);
                            mAbRecycleViewEmptyHelper.showOverView(searchHistoryAdapter.getDatas().size() + mTagAdapter.getList().size());
                        }
                    }
                });
    }

    /**
     * Reports a click on a building; the response is ignored and the call is tied to this
     * activity's destroy lifecycle.
     */
    private void buildSearchOnclickPoint(int buildingId) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance()
                        .buildSearchOnclickPoint(buildingId),
                this.bindToLifecycleDestroy(), new NetSubscriber<String>() {
                    @Override
                    public void onNext(KKHttpResult<String> response) {
                    }
                });
    }

    @Override
    protected void bindAdapter(RecyclerView.Adapter recyclerAdapter) {
        super.bindAdapter(recyclerAdapter);
        // The divider is removed on every bind and put back through mHistoryRecyclerBuild only for
        // the result adapter, so other adapters never show it.
        xRecyclerView.removeItemDecoration(mNetDecoration);
        if (mNetRecyclerAdapter == recyclerAdapter) {
            mHistoryRecyclerBuild.setItemSpace(mNetDecoration);
        }
    }

    public void getNetworkBuildingList(boolean showLoading, String searchQuery, int pageIndex, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("buildingFilterType", isPre);
        params.put("cityId", AbUserCenter.getCityId());//城市
        // Latitude and longitude come from the last stored location, read once for each field.
        params.put("latitude", LocationHelper.restoreLocationAddress().getLatitude());//纬度
        params.put("longitude", LocationHelper.restoreLocationAddress().getLongitude());//经度
        params.put("searchQuery", searchQuery);//搜索值
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        AbRxJavaUtils.toSubscribe(TestApi.getInstance()
                        .getNetworkBuildingList(params),
                this.bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<NetworkListBean>>(showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<NetworkListBean>> response) {
                        // Each response rebinds the result adapter, so the list view switches away
                        // from history as soon as results arrive.
                        bindAdapter(mNetRecyclerAdapter);
                        // Page numbers decide the update: the initial page replaces the items and
                        // resets the pull helper, while any later page, such as the second one
                        // from onLoadMore, is appended.
                        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                            networkBuildingAdapter.replaceAll(response.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true,
                                    response.getData().getItems(), mKkPullLayout);
                        } else {
                            networkBuildingAdapter.addAll(response.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false,
                                    response.getData().getItems(), mKkPullLayout);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Errors are passed to the pull helper with mKkPullLayout so it can end
                        // its loading state.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(throwable,
                                mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable throwable) {
                        super.commonCall(throwable);
                        // Ends the empty-view refresh using whatever data the adapter holds after
                        // the call.
                        abEmptyViewHelper.endRefreshOnSuccess(true, ActSearchNetworkBuilding.this.adapter.getDatas(), null);
                    }
                });
    }
}
