/*
 * Shows a paged, pull-to-refresh list of visitors who viewed a shared house for the current
 * broker, and opens a visitor's visit record when a row is tapped. initData reads houseId and
 * favourHouseType from the launch extras, parses the broker id, wires the adapter, the empty view
 * and PullRefreshHelper, then loads the first page. Refresh, load-more and the empty view's retry
 * all go through getVisitorList. That method decides from pageIndex whether to replace or append
 * rows.
 */
package com.kakao.topbroker.control.microstore.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.HouseShareBizDTO;
import com.kakao.topbroker.bean.get.HouseShareDetailDTO;
import com.kakao.topbroker.control.microstore.adapter.VisitorAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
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

import java.util.List;

public class VisitorListActivity extends CBaseActivity implements IPullRefreshLister {

    private RecyclerView xRecyclerView;
    private PullRefreshHelper mPullRefreshHelper;
    private VisitorAdapter visitorAdapter;
    private KkPullLayout kkPullLayout;
    private long houseId;
    private long brokerId;
    private  int favourHouseType;
    protected AbEmptyViewHelper abEmptyViewHelper;

    public static void launch(Context context, long houseId,int favourHouseType) {
        Intent intent = new Intent(context, VisitorListActivity.class);
        intent.putExtra("houseId", houseId);
        intent.putExtra("favourHouseType", favourHouseType);
        context.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(BaseLibConfig.getString(R.string.shareVisitor));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_visitor);
    }

    @Override
    protected void initView() {
        kkPullLayout = (KkPullLayout) findView(R.id.kkPullLayout);
        xRecyclerView = (RecyclerView) findView(R.id.xRecyclerView);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // With no intent, houseId and favourHouseType stay at their default 0.
        if(intent!=null){
            houseId = intent.getLongExtra("houseId",0l);
            favourHouseType = intent.getIntExtra("favourHouseType",0);
        }
        // An unparsable broker id is logged and replaced by 0, so the request is still sent.
        try {
            brokerId = Long.parseLong(AbUserCenter.getBrokerID());
        }catch (Exception e){
            e.printStackTrace();
            brokerId = 0l;
        }
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, this);
        abEmptyViewHelper.setEmtyViewData(getString(R.string.no_visitor_tip),R.drawable.ic_null_data);
        visitorAdapter = new VisitorAdapter(this);

        new RecyclerBuild(xRecyclerView).setLinerLayout(true).bindAdapter(visitorAdapter, true).setItemSpaceWithMargin
                (AbScreenUtil.dip2px(70)).setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF recyclerAdapterWithHF, RecyclerView.ViewHolder viewHolder, int position) {
                // The row's openId is all the visit-record screen receives about the visitor.
                HouseShareDetailDTO item = visitorAdapter.getItem(position);
                VisitorVisitRecordActivity.launch(VisitorListActivity.this, item.getOpenId());
            }
        });

        mPullRefreshHelper = new PullRefreshHelper(14,1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);
        // Only this first load passes showLoading true; refresh, load-more and retry run without
        // the loading indicator.
        getVisitorList(true, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onLoadMore() {
        getVisitorList(false, mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onRefresh() {
        getVisitorList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    /**
     * Retry handler given to the empty view in commonCall; it puts the empty view back into its
     * refreshing state and reloads the first page.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.beginRefresh();
            getVisitorList(false, mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    };

    /**
     * Results arrive asynchronously and are tied to the activity's lifecycle.
     */
    public void getVisitorList(boolean showLoading, int pageIndex, int pageSize) {
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getShareVisitorList(houseId, brokerId,favourHouseType,pageIndex, pageSize),
                bindToLifecycleDestroy(), new NetSubscriber<HouseShareBizDTO>(showLoading ? netWorkLoading : null) {
            @Override
            public void onNext(KKHttpResult<HouseShareBizDTO> houseShareBizDTOKKHttpResult) {
                HouseShareBizDTO houseShareBizDTO = houseShareBizDTOKKHttpResult.getData();
                // items stays null when the response, or its share-details part, has no data, and
                // that null is passed on to the adapter and the helper.
                List<HouseShareDetailDTO> items = null;
                if (houseShareBizDTO != null) {
                    if (houseShareBizDTO.getHouseShareDetails() != null) {
                        items = houseShareBizDTO.getHouseShareDetails().getItems();
                    }
                }
                // A request for the initial page replaces all rows, as on first load or refresh;
                // any other page number is appended for load-more. The flag tells the helper which
                // case ended.
                if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                    visitorAdapter.replaceAll(items);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(true, items, kkPullLayout);
                } else {
                    visitorAdapter.addAll(items);
                    mPullRefreshHelper.listViewNotifyDataSetChanged(false, items, kkPullLayout);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Lets the helper end the pull or load-more state when a request fails.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e, kkPullLayout);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // Passes the adapter's current rows, the error and the retry listener to the
                // empty-view helper, which decides whether the empty view is shown.
                abEmptyViewHelper.endRefresh(visitorAdapter.getDatas(), e, onClickListener);
            }
        });
    }
}
