/*
 * Lists the houses already sent to one customer, fetched in a single request with no paging.
 * Tapping a row opens the building detail, but only for house type 1. The customer id comes from
 * the intent extra set by startActivityRecommendHouserList and is read in loadViewLayout.
 * getFollowBuildings runs from initData and again from the empty view's retry click, and each time
 * it replaces the adapter data wholesale.
 */
package com.kakao.topbroker.control.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.FollowBuilding;
import com.kakao.topbroker.control.customer.adapter.RecommendedHourseListAdapter;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

public class ActRecommendEdHourseList extends CBaseActivity {

    /**
     * If the extra is missing this stays 0, which is still sent to getSentHouseList.
     */
    private int customerId;

    private RecyclerView xRecyclerView;
    private RecommendedHourseListAdapter mRecommendedHourseListAdapter;
    private AbEmptyViewHelper abEmptyViewHelper;


    public static void startActivityRecommendHouserList(Activity context, int customerId) {

        Intent mIntent = new Intent(context, ActRecommendEdHourseList.class);
        mIntent.putExtra("customerId", customerId);
        KJActivityManager.create().goTo(context, mIntent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.custom_demand_house_source);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_recomnded_hourselist);
        customerId = getIntent().getIntExtra("customerId", 0);

    }

    @Override
    protected void initView() {

        xRecyclerView = (RecyclerView) findView(R.id.xRecyclerView);

        // The empty view covers the recycler view directly, since this screen has no pull layout.
        abEmptyViewHelper = new AbEmptyViewHelper(xRecyclerView, this);
        abEmptyViewHelper.setEmtyViewData(BaseLibConfig.getString(R.string.tb_send_house_empty), R.drawable.common_empty_buildlist);

        mRecommendedHourseListAdapter = new RecommendedHourseListAdapter(this);
        new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(mRecommendedHourseListAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(15), AbScreenUtil.dip2px(15), AbScreenUtil.dip2px(15))
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {

                        // Rows with any other house type ignore the tap.
                        if (mRecommendedHourseListAdapter.getDatas().get(position).getHouseType() == 1) {
                            BuildingDetailActivity.start(ActRecommendEdHourseList.this, Integer.valueOf(mRecommendedHourseListAdapter.getDatas().get(position).getBuildId()));
                        }
                    }
                });
    }

    @Override
    protected void initData() {

        getFollowBuildings();
    }

    @Override
    protected void setListener() {

    }

    /**
     * 获取已推荐房源
     */
    public void getFollowBuildings() {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getSentHouseList(customerId), bindToLifecycleDestroy(),
                new NetSubscriber<List<FollowBuilding>>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<List<FollowBuilding>> resultHttp) {
                        // replaceAll rather than addAll, so a retry after an error or an empty
                        // result never duplicates rows.
                        mRecommendedHourseListAdapter.replaceAll(resultHttp.getData());
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // mOnClickListener is passed as the retry action, so tapping the empty or
                        // error view requests the list again.
                        abEmptyViewHelper.endRefresh(mRecommendedHourseListAdapter.getDatas(), e, mOnClickListener);
                    }

                });
    }

    /**
     * The listener is a field created with the instance, so it already exists when commonCall
     * passes it to endRefresh.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            getFollowBuildings();
        }
    };
}
