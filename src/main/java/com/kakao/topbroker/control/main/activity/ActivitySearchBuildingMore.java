/*
 * Lists buildings that match a search query, with paging and pull-to-refresh, from one of two
 * sources chosen by the "type" extra. Type 0 uses the building search call and
 * AllBuildItemAdapter; any other value uses the network building call and NetworkBuildingAdapter.
 * The extras are read into fields in initHeaderBar, and initData, the click handlers and every
 * load then branch on those fields. PullRefreshHelper calls back onRefresh and onLoadMore, which
 * pick a page number and send it to the matching loader. A response replaces the list when its
 * page equals the first page and is appended otherwise. Favorite taps send a toggle request and
 * flip the bean flag and star icon only when the request succeeds.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.location.LocationHelper;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.bean.get.NetworkListBean;
import com.kakao.topbroker.control.main.adapter.AllBuildItemAdapter;
import com.kakao.topbroker.control.main.adapter.NetworkBuildingAdapter;
import com.kakao.topbroker.control.microstore.MicroStoreHelper;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.Map;

public class ActivitySearchBuildingMore extends CBaseActivity implements IPullRefreshLister {
    private KkPullLayout                kkPullLayout;
    private RecyclerView xRecyclerView;
    private PullRefreshHelper           mPullRefreshHelper;
    private AbEmptyViewHelper           abEmptyViewHelper;
    private AllBuildItemAdapter         mAllBuildItemAdapter;


    private NetworkBuildingAdapter networkBuildingAdapter;

    private String query;
    /**
     * 0 selects the building search source and adapter; any other value selects the network
     * source. Defaults to 0 when the extra is missing.
     */
    private int type;
    /**
     * Used only by getNetworkBuildingList, where it is sent as buildingFilterType. Defaults to 3
     * when the extra is missing.
     */
    private int isPre;
    /**
     * When true, no city filter is applied: getMyBuildingList passes a null city id and
     * getNetworkBuildingList leaves cityId out of the request map.
     */
    private boolean nationwide;

    /**
     * Use this variant when the search should cover all cities instead of only the user's current
     * city.
     */
    public static void start(Activity context, int isPre, int buildingType, String query, boolean nationwide){
        Intent intent = new Intent(context, ActivitySearchBuildingMore.class);
        intent.putExtra("type",buildingType);
        intent.putExtra("isPre",isPre);
        intent.putExtra("query",query);
        intent.putExtra("nationwide",nationwide);
        KJActivityManager.create().goTo(context, intent);
    }

    /**
     * No nationwide extra is added here, so initHeaderBar reads false and results are limited to
     * the user's current city.
     */
    public static void start(Activity context, int isPre, int buildingType, String query){
        Intent intent = new Intent(context, ActivitySearchBuildingMore.class);
        intent.putExtra("type",buildingType);
        intent.putExtra("isPre",isPre);
        intent.putExtra("query",query);
        KJActivityManager.create().goTo(context, intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        // The extras are stored in fields here because the title, initData and every later load
        // depend on them.
        type = getIntent().getIntExtra("type", 0);
        isPre = getIntent().getIntExtra("isPre", 3);
        query = getIntent().getStringExtra("query");
        nationwide = getIntent().getBooleanExtra("nationwide",false);
        if (type == 0){
            headerBar.setTitle(BaseLibConfig.getString(R.string.all_building_from_xg));
        }else {
            headerBar.setTitle(BaseLibConfig.getString(R.string.all_building_from_network));
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_neartoonline);
    }

    @Override
    protected void initView() {
        kkPullLayout = (KkPullLayout)findView(R.id.kkPullLayout);
        xRecyclerView = (RecyclerView)findView(R.id.xRecyclerView);
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, this);
        abEmptyViewHelper.setEmtyViewData(getString(R.string.no_building_tips), R.drawable.common_empty_buildlist);
    }

    @Override
    protected void initData(){
        // Both branches below assign recyclerBuild, so it is never null when the click listener is
        // attached.
        RecyclerBuild recyclerBuild =null;
        if (type == 0){
            mAllBuildItemAdapter = new AllBuildItemAdapter(this);
            recyclerBuild = new RecyclerBuild(xRecyclerView)
                    .setLinerLayout(true)
                    .bindAdapter(mAllBuildItemAdapter, true)
                    .setItemSpaceWithMargin(AbScreenUtil.dip2px(15), AbScreenUtil.dip2px(10),-1);
            // Only the favorite button id is handled. Taps on any other child id are ignored.
            mAllBuildItemAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
                @Override
                public void onclick(int id, ViewRecycleHolder viewRecycleHolder) {
                    switch (id) {
                        case R.id.all_building_favorite:
                            collectionBuildingV1(viewRecycleHolder);
                            break;
                    }
                }
            });
        }
        else{
            networkBuildingAdapter = new NetworkBuildingAdapter(this);
            recyclerBuild = new RecyclerBuild(xRecyclerView)
                    .setLinerLayout(true)
                    .bindAdapter(networkBuildingAdapter, true)
                    .setItemSpaceWithMargin(AbScreenUtil.dip2px(15), AbScreenUtil.dip2px(10),-1);
            networkBuildingAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
                @Override
                public void onclick(int id, ViewRecycleHolder viewRecycleHolder) {
                    switch (id) {
                        case R.id.all_building_favorite:
                            collectionBuildingV2(viewRecycleHolder);
                            break;
                    }
                }
            });
        }

        // The helper is given this activity as its listener, so pull gestures reach onRefresh and
        // onLoadMore. It also supplies the page numbers and page size for every loader call.
        mPullRefreshHelper = new PullRefreshHelper(10, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);
        recyclerBuild.setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF helperAdapter, RecyclerView.ViewHolder holder, int position) {
                // The row position indexes into the adapter that was bound for the current type,
                // so the detail screen matches the source of the list.
                if (type == 0){
                    BuildingDetailActivity.start(ActivitySearchBuildingMore.this, mAllBuildItemAdapter.getDatas().get(position).getBuildingId());
                }else {
                    NetworkBuildingDetailActivity.start(ActivitySearchBuildingMore.this, networkBuildingAdapter.getDatas().get(position).getBuildingId());
                }

            }
        });

        // Only this first load passes true and shows the loading dialog. Refresh and load-more
        // pass false and rely on the pull indicator instead.
        if(type == 0){
            getMyBuildingList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }else {
            getNetworkBuildingList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onLoadMore() {
        if (type == 0){
            // Requests the helper's next page. onNext appends it because that page number differs
            // from the first page.
            getMyBuildingList(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
        }else {
            getNetworkBuildingList(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
        }
    }

    @Override
    public void onRefresh() {
        if (type == 0){
            // Requests the first page again, so onNext replaces the rows instead of appending
            // them.
            getMyBuildingList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }else {
            getNetworkBuildingList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    }

    /**
     * Retry action handed to the empty view. It hides the empty view and reloads the first page
     * from the building search call, with the loading dialog shown.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.hideEmptyView();
            getMyBuildingList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    };

    /**
     * The second argument is always an empty string. The city id is converted to an int unless
     * nationwide is set, in which case null is sent. pageNum is final because the subscriber
     * compares it later to choose between replacing and appending.
     */
    public void getMyBuildingList(boolean isShowDialog, final int pageNum, int pageSize){
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getBuildSearchList(query,
                "", nationwide ? null:AbStringUtils.toInt(AbUserCenter.getCityId()), pageNum, pageSize), bindToLifecycleDestroy(),
                new NetSubscriber<BaseNetListBean<BuildingBasicDTO>>(isShowDialog ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<BuildingBasicDTO>> baseNetListBeanKKHttpResult) {
                        // Example with the helper's first page 1: the page-1 response calls
                        // replaceAll with true, and a page-2 response calls addAll with false. The
                        // boolean tells the helper whether this was a first-page result.
                        if (pageNum == mPullRefreshHelper.getInitPageNum()){
                            mAllBuildItemAdapter.replaceAll(baseNetListBeanKKHttpResult.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, baseNetListBeanKKHttpResult.getData().getItems(), kkPullLayout);
                        }else {
                            mAllBuildItemAdapter.addAll(baseNetListBeanKKHttpResult.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, baseNetListBeanKKHttpResult.getData().getItems(), kkPullLayout);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Errors reach the helper but not the adapter, so rows that are already
                        // shown stay in place.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(throwable, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable throwable) {
                        super.commonCall(throwable);
                        // Passes the empty-view helper the rows of the adapter that matches type,
                        // together with the throwable and the retry listener.
                        abEmptyViewHelper.endRefresh(type == 0 ? mAllBuildItemAdapter.getDatas() : networkBuildingAdapter.getDatas(), throwable, onClickListener);
                    }
                });
    }


    /**
     * Toggles the favorite state of a building-search row. If the holder's position has no item,
     * it returns without sending a request. isFavor is sent as the opposite of the current state,
     * with buildingCategory 1.
     */
    public void collectionBuildingV1(final ViewRecycleHolder viewRecycleHolder){
        int position = viewRecycleHolder.getPosition();
        final BuildingBasicDTO bean = mAllBuildItemAdapter.getItem(position);
        if(bean == null){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("buildingId", bean.getBuildingId());
        map.put("isFavor", !bean.isCollection());
        map.put("buildingCategory", 1);
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().collectionBuildingV2(map), bindToLifecycleDestroy(),
                new NetSubscriber<Boolean>(netWorkLoading) {

                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        //刷新我的楼盘数据
                        MicroStoreHelper.refreshMicroStoreData();
                        // The flag and star icon change only after the server succeeds, so a
                        // failed request leaves both as they were. The icon is set from the new
                        // value: active if now collected, normal otherwise.
                        bean.setIsCollection(!bean.isCollection());
                        if (bean.isCollection()){
                            viewRecycleHolder.setImageResource(R.id.all_building_favorite, R.drawable.staractive);
                        }else{
                            viewRecycleHolder.setImageResource(R.id.all_building_favorite, R.drawable.starnormal);
                        }

                    }
                });
    }

    /**
     * Same toggle as collectionBuildingV1, but for network rows. It sends buildingCategory 2 and
     * updates the bean through setCollection.
     */
    public void collectionBuildingV2(final ViewRecycleHolder viewRecycleHolder){
        int position = viewRecycleHolder.getPosition();
        final NetworkListBean bean = networkBuildingAdapter.getItem(position);
        if(bean == null){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("buildingId", bean.getBuildingId());
        map.put("isFavor", !bean.isCollection());
        map.put("buildingCategory", 2);
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().collectionBuildingV2(map), bindToLifecycleDestroy(),
                new NetSubscriber<Boolean>(netWorkLoading) {

                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        //刷新我的楼盘数据
                        MicroStoreHelper.refreshMicroStoreData();
                        bean.setCollection(!bean.isCollection());
                        if (bean.isCollection()){
                            viewRecycleHolder.setImageResource(R.id.all_building_favorite, R.drawable.staractive);
                        }else{
                            viewRecycleHolder.setImageResource(R.id.all_building_favorite, R.drawable.starnormal);
                        }

                    }
                });
    }

    /**
     * Builds the request as a map. isPre is sent as the filter type, and cityId is added only when
     * nationwide is false. Coordinates come from the stored location, and pageIndex is final for
     * the same replace-or-append check used by getMyBuildingList.
     */
    public void getNetworkBuildingList(boolean isShowDialog, final int pageIndex, int pageSize){
        Map<String, Object> map = new HashMap<>();
        map.put("buildingFilterType",isPre);
        if(!nationwide) {
            map.put("cityId", AbUserCenter.getCityId());
        }
        map.put("latitude", LocationHelper.restoreLocationAddress().getLatitude());
        map.put("longitude", LocationHelper.restoreLocationAddress().getLongitude());
        map.put("pageIndex",pageIndex);
        map.put("pageSize",pageSize);
        map.put("searchQuery",query);

        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getNetworkBuildingList(map), bindToLifecycleDestroy(),
                new NetSubscriber<BaseNetListBean<NetworkListBean>>(isShowDialog ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<NetworkListBean>> baseNetListBeanKKHttpResult) {
                        // Uses the same rule as getMyBuildingList: the first page replaces the
                        // rows, and any other page appends.
                        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                            networkBuildingAdapter.replaceAll(baseNetListBeanKKHttpResult.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, baseNetListBeanKKHttpResult.getData().getItems(), kkPullLayout);
                        } else {
                            networkBuildingAdapter.addAll(baseNetListBeanKKHttpResult.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, baseNetListBeanKKHttpResult.getData().getItems(), kkPullLayout);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(throwable, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable throwable) {
                        super.commonCall(throwable);
                        // Unlike getMyBuildingList, this passes true, only the network adapter's
                        // rows, and a null listener, so the empty view gets no retry action from
                        // this path.
                        abEmptyViewHelper.endRefreshOnSuccess(true, networkBuildingAdapter.getDatas(), null);
                    }
                });
    }
}
