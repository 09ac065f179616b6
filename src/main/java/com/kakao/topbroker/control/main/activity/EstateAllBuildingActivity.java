/*
 * Shows a paged, pull-to-refresh list of buildings for the city and type carried in the launch
 * intent, and opens a building's detail page when a row is tapped. start packs type, city id and
 * city name into extras, and loadViewLayout reads them back into fields. The header uses the city
 * name as its title. Every load goes through getEstateBuildings, whichever of these triggers it:
 * initData, pull-to-refresh, load-more, a login broadcast, an activity result with request code
 * 404, or a tap on the empty view's retry. A response for the first page replaces the adapter's
 * rows, and any other page is appended.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.get.BuildingDetailBean;
import com.kakao.topbroker.bean.get.EstateHotBuildingBean;
import com.kakao.topbroker.control.main.adapter.EstateAllBuildingAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.LinkedList;
import java.util.List;

@Deprecated
public class EstateAllBuildingActivity extends CBaseActivity implements IPullRefreshLister {
    /**
     * These extra keys are shared by start and loadViewLayout, so renaming one side alone makes
     * the reader fall back to its defaults.
     */
    private static final String ESTATE_CITY_ID = "cityId";
    private static final String ESTATE_CITY_NAME = "cityName";
    private static final String ESTATE_TYPE = "type";

    private int type;
    private int cityId;
    private String cityName;

    private KkPullLayout mKkPullLayout;
    private PullRefreshHelper mPullRefreshHelper;
    /**
     * Both values only seed the PullRefreshHelper built in initRecycleView; later requests take
     * their page numbers and size from the helper, not from these fields.
     */
    private int pageIndex = 1;
    private int pageSize = 14;
    private EstateAllBuildingAdapter allBuildingAdapter;
    private RecyclerView mBuildingRecyclerView;
    private List<EstateHotBuildingBean> listBuilding = new LinkedList<>();
    private AbEmptyViewHelper abEmptyViewHelper;

    public static void start(Activity context, int type, int cityId, String cityName) {
        Intent intent = new Intent();
        intent.setClass(context, EstateAllBuildingActivity.class);
        intent.putExtra(ESTATE_TYPE, type);
        intent.putExtra(ESTATE_CITY_ID, cityId);
        // A null name is stored as an empty string, so the header title read back in
        // loadViewLayout is never null when launched through start.
        intent.putExtra(ESTATE_CITY_NAME, cityName == null ? "" : cityName);
        context.startActivity(intent);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_estate_all_building);
        // Missing extras fall back to type 1 and city id 0, and both are sent to the server
        // unchanged in every request.
        type = getIntent().getIntExtra(ESTATE_TYPE, 1);
        cityId = getIntent().getIntExtra(ESTATE_CITY_ID, 0);
        cityName = getIntent().getStringExtra(ESTATE_CITY_NAME);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this)
                .setTitle(cityName)
                .setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        initRecycleView();
    }

    protected void initRecycleView() {
        mKkPullLayout = (KkPullLayout) findView(R.id.mKkPullLayout);
        mBuildingRecyclerView = (RecyclerView) findView(R.id.mBuildingRecyclerView);
        allBuildingAdapter = new EstateAllBuildingAdapter(mContext);
        new RecyclerBuild(mBuildingRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(allBuildingAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(15), 0, AbScreenUtil.dip2px(10), -1, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF mAdapter, RecyclerView.ViewHolder vh, int position) {
                        // The tapped position indexes the adapter's current data directly, so the
                        // detail bean is built from whatever rows the adapter holds at tap time,
                        // including appended pages.
                        BuildingDetailBean buildingDetailBean = new BuildingDetailBean();
                        buildingDetailBean.setBuildingName(allBuildingAdapter.getDatas().get(position).getBuildName());
                        buildingDetailBean.setCommission(allBuildingAdapter.getDatas().get(position).getCommission());
                        buildingDetailBean.setBuildingId(allBuildingAdapter.getDatas().get(position).getBuildId());
                        buildingDetailBean.setDisplayScore(allBuildingAdapter.getDatas().get(position).getScore());
                        buildingDetailBean.setPropertyName(allBuildingAdapter.getDatas().get(position).getPropertyName());
                        buildingDetailBean.setLogoPicUrl(allBuildingAdapter.getDatas().get(position).getPicUrl());
                        BuildingDetailActivity.start(EstateAllBuildingActivity.this, buildingDetailBean);
                    }
                });
        // The helper must exist before any fetch, because initData, onRefresh, onLoadMore and
        // onReceive all ask it for page numbers and page size.
        mPullRefreshHelper = new PullRefreshHelper(pageSize, pageIndex, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        // The empty-view helper wraps the same pull layout and is driven only from commonCall in
        // getEstateBuildings.
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
    }

    @Override
    protected void initData() {
        // This first load is the only caller that passes true, so only it shows the network
        // loading indicator.
        getEstateBuildings(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onReceive(BaseResponse msg) {
        super.onReceive(msg);
        switch (msg.getCmd()) {
            case ITranCode.ACT_SYS_LOGIN:
                // A login reloads the first page, replacing whatever pages were shown.
                getEstateBuildings(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 404 reloads, fetching the first page without the loading
            // indicator; every other result is ignored.
            case 404:
                getEstateBuildings(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
                break;
            default:
                break;
        }
    }

    /**
     * The final pageIndex parameter shadows the field and is captured by the callbacks, so each
     * response is matched to the page it requested rather than to the latest request.
     */
    public void getEstateBuildings(boolean showLoading, final int pageIndex, int pageSize) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance()
                        .getEstateBuildings(type, cityId, pageIndex, pageSize),
                bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<EstateHotBuildingBean>>
                        (showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<EstateHotBuildingBean>> result) {
                        // For example, a pull-to-refresh asks for the helper's initial page and
                        // its items replace the list, while a load-more asks for
                        // getLoadMorePageNum and its items are appended after the existing rows.
                        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                            allBuildingAdapter.replaceAll(result.getData().getItems());
                        } else {
                            allBuildingAdapter.addAll(result.getData().getItems());
                        }
                        // The helper is told whether this was a first-page load and receives the
                        // new items, so it can update the pull layout's refresh and load-more
                        // state.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(pageIndex == mPullRefreshHelper.getInitPageNum(), result
                                .getData().getItems(), mKkPullLayout);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the helper receives the error with the same pull layout, so
                        // it can update the refresh and load-more state; the adapter's rows are
                        // left unchanged.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // The empty-view helper gets the adapter's full current data, not just
                        // this page, plus the error and onClickListener as the retry action.
                        abEmptyViewHelper.endRefresh(allBuildingAdapter.getDatas(), e, onClickListener);
                    }

                }
        );
    }

    @Override
    public void onLoadMore() {
        // Load-more never shows the loading indicator; the helper supplies the next page number.
        getEstateBuildings(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onRefresh() {
        getEstateBuildings(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The empty view is hidden before onRefresh reloads the first page, so the retry click
            // goes through the same replace path as a pull-to-refresh.
            abEmptyViewHelper.hideEmptyView();
            onRefresh();
        }
    };
}
