/*
 * Shows a paged list of houses matched to a customer's purchase demand, and opens a detail screen
 * when a row is tapped. Callers start it through startActMatchHouse with a demand id and a
 * purchase id. initHeaderBar reads those extras and the user's city, and initView builds the
 * pull-to-refresh helper, the empty-view helper and the adapter. initData, onRefresh and
 * onLoadMore all go through getBuyHouseList, and each call differs only in its page number and in
 * whether a loading dialog shows. The response replaces the adapter data for the first page and
 * appends it for later pages, then both helpers update the footer and the empty state.
 */
package com.kakao.topbroker.control.customer.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.get.demand.CustomerPurchaseDemandDTO;
import com.kakao.topbroker.control.customer.adapter.MatchHousesourceAdapter;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.control.microstore.utils.ShareHouseUtils;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

/**
 * 匹配房源列表
 */
@Deprecated
public class ActMatchHouse extends CBaseActivity implements IPullRefreshLister {

    private MatchHousesourceAdapter mMatchHousesourceAdapter;

    protected PullRefreshHelper mPullRefreshHelper;
    private KkPullLayout kkPullLayout;
    private RecyclerView xRecyclerView;

    protected AbEmptyViewHelper abEmptyViewHelper;

    /**
     * All three ids are sent unchanged with every list request; a missing intent extra leaves
     * demandId or purchaseId at 0.
     */
    private int demandId;
    private int purchaseId;
    private int cityId;

    public static void startActMatchHouse(Activity activity, int demandId, int purchaseId) {
        Intent intent = new Intent(activity, ActMatchHouse.class);
        intent.putExtra("demandId", demandId);
        intent.putExtra("purchaseId", purchaseId);
        KJActivityManager.create().goTo(activity, intent);
    }

    @Override
    public void initHeaderBar() {
        demandId = getIntent().getIntExtra("demandId", 0);
        purchaseId = getIntent().getIntExtra("purchaseId", 0);
        // The user center's city id arrives as a string and is converted here, once per screen.
        cityId = AbStringUtils.toInt(AbUserCenter.getCityId());
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.activity_demand_match_house);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_matchhouse);
    }

    @Override
    protected void initView() {
        xRecyclerView = (RecyclerView) findView(R.id.xRecyclerView);
        kkPullLayout = (KkPullLayout) findView(R.id.kkPullLayout);

        // page size 14, first page 1
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        // This activity was passed to the helper as its IPullRefreshLister, which is how pull
        // gestures reach onRefresh and onLoadMore.
        mPullRefreshHelper.initRefreshView(kkPullLayout);

        // The empty view sits over the pull layout and is shown or hidden by endRefresh in
        // commonCall.
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, this);
        abEmptyViewHelper.setEmtyViewData(this.getString(R.string.no_building_tips), R.drawable.common_empty_buildlist);

        mMatchHousesourceAdapter = new MatchHousesourceAdapter(this);
        new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(mMatchHousesourceAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(15), 0, AbScreenUtil.dip2px(10), -1, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        // position indexes the adapter data directly. The checks run in order, so
                        // an agent-developer item with house type 5 still goes to goAgentBuild,
                        // not goTravelAbroad.
                        CustomerPurchaseDemandDTO dto = mMatchHousesourceAdapter.getDatas().get(position);
                        if (dto.isAgentDeveloper()) {
                            ShareHouseUtils.goAgentBuild(ActMatchHouse.this, dto.getBuildingId());
                        } else if (dto.getHouseType() == 5) {
                            ShareHouseUtils.goTravelAbroad(ActMatchHouse.this, dto.getBuildingId());
                        } else {
                            BuildingDetailActivity.start(ActMatchHouse.this, dto.getBuildingId());
                        }
                    }
                });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // Only this first load passes true, so only it shows the netWorkLoading dialog; refresh
        // and load-more pass false.
        getBuyHouseList(true, demandId, purchaseId, mPullRefreshHelper.getInitPageNum(), cityId);
    }

    @Override
    public void onLoadMore() {
        // The helper supplies the next page number; the response handler appends it because it
        // differs from the initial page.
        getBuyHouseList(false, demandId, purchaseId, mPullRefreshHelper.getLoadMorePageNum(), cityId);
    }

    @Override
    public void onRefresh() {
        getBuyHouseList(false, demandId, purchaseId, mPullRefreshHelper.getInitPageNum(), cityId);
    }


    /**
     * 获取匹配房源列表
     */
    private void getBuyHouseList(boolean isShowDialog, final int demandId, int purchaseId, final int pageIndex, int cityId) {
        // The page size comes from the helper (14), so the request and the helper's end-of-list
        // check use the same size. pageIndex is final because the anonymous subscriber reads it
        // later.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getBuyHouseList(demandId, purchaseId, pageIndex, mPullRefreshHelper.getPageSize(), 1, cityId, false),
                bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<CustomerPurchaseDemandDTO>>(isShowDialog ? netWorkLoading : null) {

                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<CustomerPurchaseDemandDTO>> baseNetListBean) {
                        // Matching the initial page means a fresh load or refresh. For example, a
                        // refresh asks for page 1 and replaces the list, while a load-more for
                        // page 2 falls to the else branch and appends.
                        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {

                            //数据填充
                            mMatchHousesourceAdapter.replaceAll(baseNetListBean.getData().getItems());
                            //数量判断
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, baseNetListBean.getData().getItems(), kkPullLayout);

                        } else {
                            // Appending keeps earlier pages; the helper then receives only the new
                            // items to judge whether more pages remain.
                            mMatchHousesourceAdapter.addAll(baseNetListBean.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, baseNetListBean.getData().getItems(), kkPullLayout);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {//网络错误要做的
                        super.onError(e);
                        // The throwable goes to the pull helper so the refresh or load-more state
                        // on the pull layout is ended.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable code) {
                        super.commonCall(code);
                        // endRefresh gets the adapter's current data to choose between the list
                        // and the empty view; no retry click listener is given here.
                        abEmptyViewHelper.endRefresh(mMatchHousesourceAdapter.getDatas(), code, null);
                    }
                });
    }
}
