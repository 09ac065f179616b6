/*
 * Shows the detail screen for one order or reception record, identified by an order number and a
 * numeric type passed in the launching intent. The type picks the header title, which of three
 * endpoints is called, and whether an order-progress head view is added above the detail list. An
 * apply header and, for orders, a progress view sit as head views of a recycler list whose rows
 * come from the response's details. The initial load, retry taps and pull-to-refresh all go
 * through getDetail. Each response is stored in mOrderDeatailBean and pushed into the views by
 * refreshView.
 */
package com.kakao.topbroker.control.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbCommonCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.orderdetail.OrderDeatailBean;
import com.kakao.topbroker.control.main.adapter.EstateVisitOrderDetailAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.utils.AbNameAndGenderUtils;
import com.kakao.topbroker.support.viewholder.orderapply.ApplyDetailHeader;
import com.kakao.topbroker.viewholder.LayoutOrderProgress;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

public class EstateOrderDetail extends CBaseActivity implements IPullRefreshLister {

    private RecyclerView xRecyclerView;
    private SwipeRefreshLayout swipe_recyclerview;
    private ApplyDetailHeader mApplyDetailHeader;
    private LayoutOrderProgress mLayoutOrderProgress;
    private EstateVisitOrderDetailAdapter mOrderDetailAdapter;
    private PullRefreshHelper mPullRefreshHelper;
    private AbEmptyViewHelper abEmptyViewHelper;
    /**
     * Latest successful response. It is null until the first one arrives, which refreshView checks
     * before touching any view.
     */
    private OrderDeatailBean mOrderDeatailBean;
    private String orderNo;
    /**
     * Read from the intent in initHeaderBar, defaulting to 89. getDetail treats every value other
     * than 89 and 90 as an order, but only 1 gets a title and the progress header.
     */
    private int type;//89:接待申请，90：接待预约 ，1：订单

    /**
     * Puts orderNo and type into the intent that initHeaderBar reads back under the same keys.
     */
    public static void start(Context context, String orderNo, int type) {
        Intent intent = new Intent(context, EstateOrderDetail.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("type", type);
        if (context instanceof Activity) {
            KJActivityManager.create().goTo((Activity) context, intent);
        } else {
            // Starting an activity from a context that is not an Activity requires a new task, so
            // the flag is set only on this branch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    public void initHeaderBar() {
        // initView, initData and getDetail read these same fields, so the extras must be read
        // before those run.
        orderNo = getIntent().getStringExtra("orderNo");
        type = getIntent().getIntExtra("type", 89);

        headerBar = new HeaderBar(this);
        // A type other than 89, 90 or 1 matches no case, and no title is set.
        switch (type) {
            case 89:
                headerBar.setTitle(R.string.estate_tourism_visit_header_title);
                break;
            case 90:
                headerBar.setTitle(R.string.estate_tourism_visit_order_title);
                break;
            case 1:
                headerBar.setTitle(R.string.order_detail_title);
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_estate_visit_order_detail);
    }

    @Override
    protected void initView() {
        xRecyclerView = (RecyclerView) findView(R.id.xRecyclerView);
        swipe_recyclerview = (SwipeRefreshLayout) findView(R.id.swipe_recyclerview);
        mPullRefreshHelper = new PullRefreshHelper(this);
        mPullRefreshHelper.initRefreshView(swipe_recyclerview);
        //设置头部
        mApplyDetailHeader = new ApplyDetailHeader();
        View view = mApplyDetailHeader.createView(this);

        //设置中间
        mOrderDetailAdapter = new EstateVisitOrderDetailAdapter(this);
        mOrderDetailAdapter.setType(type);
        // Item spacing is 50dp converted to pixels. The apply header is added as the first head
        // view.
        RecyclerBuild build = new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(mOrderDetailAdapter, true)
                .setItemSpace(-1, -1, AbScreenUtil.dip2px(50.0F))
                .addHeadView(view);
        //如果是订单，显示订单进度
        if (type == 1) {
            // mLayoutOrderProgress exists only when type is 1, and refreshView uses it only under
            // the same check, so the two conditions must change together.
            mLayoutOrderProgress = new LayoutOrderProgress(false);
            View vHeader = View.inflate(this, R.layout.header_orderprogress, null);
            mLayoutOrderProgress.setRootView(vHeader);
            build.addHeadView(vHeader);
        } else {
            //否则显示底线，不显示右箭头
            mApplyDetailHeader.setBottom(true);
            mApplyDetailHeader.setRightArrow(false);
        }
        // Runs after every addHeadView call so the adapter's head count includes the progress
        // header when type is 1.
        mOrderDetailAdapter.setHeadCount(build.getRecyclerAdapterWithHF().getHeadSize());


        // Wraps the root layout to show loading and error states. The request methods rely on it
        // having been created here.
        abEmptyViewHelper = new AbEmptyViewHelper(findView(R.id.root_layout), this);
    }

    @Override
    protected void initData() {
        // Without an order number no request is made and the list stays empty.
        if (!TextUtils.isEmpty(orderNo)) {
            getDetail(true);
        }
    }

    /**
     * An initial or retry load (isRefresh true) shows the empty-view loading state and passes
     * false as the pull flag. A pull-to-refresh (false) skips beginRefresh and passes true so the
     * swipe spinner is stopped later. For example, type 90 with isRefresh false calls
     * getReceptionApplyDetail(false, orderNo, true).
     */
    private void getDetail(boolean isRefresh) {
        if (type == 89) {//接待申请
            getConsultDetail(isRefresh, orderNo, !isRefresh);
        } else if (type == 90) {
            getReceptionApplyDetail(isRefresh, orderNo, !isRefresh);
        } else {
            getOrderDetail(isRefresh, orderNo, !isRefresh);
        }
    }

    @Override
    protected void setListener() {

    }

    private void refreshView() {
        // Nothing is updated when the response carried no data.
        if (AbPreconditions.checkNotNullRetureBoolean(mOrderDeatailBean)) {
            // For orders the header shows the building name and id. For types 89 and 90 it shows
            // the header bar's current title text, with -1 as the building id.
            mApplyDetailHeader.setData(mOrderDeatailBean.getCustomerId(),
                    AbNameAndGenderUtils.getCustomerGenderStr(mOrderDeatailBean.getCustomerName(), mOrderDeatailBean.getGender()),
                    type == 1 ? mOrderDeatailBean.getBuildingName() : headerBar.getTitle().getText().toString(),
                    type == 1 ? mOrderDeatailBean.getBuildingId() : -1,mOrderDeatailBean);
            mApplyDetailHeader.setPhones(mOrderDeatailBean.getPhones());
            // The progress view gets the current device time in milliseconds, as a string,
            // together with the stage code.
            if (type == 1) {
                //订单头部
                mLayoutOrderProgress.setData(System.currentTimeMillis() + "", mOrderDeatailBean.getStageCode());
            }
            // Replaces the whole list, so a refresh never duplicates rows.
            mOrderDetailAdapter.replaceAll(mOrderDeatailBean.getDetails());
        }
    }

    /**
     * 接待申请详情
     *
     * @param isRefresh          是否刷新
     * @param isPullToRreflush   是否下拉刷新
     */
    private void getConsultDetail(final boolean isRefresh, final String orderNo, final boolean isPullToRreflush) {
        if (isRefresh)
            abEmptyViewHelper.beginRefresh();
        // bindToLifecycleDestroy ties the request to the activity's destroy lifecycle.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getConsultDetail(orderNo),
                bindToLifecycleDestroy(),new NetSubscriber<OrderDeatailBean>(){

                    @Override
                    public void onNext(KKHttpResult<OrderDeatailBean> orderDeatailBeanKKHttpResult) {
                        // The field is assigned before refreshView because refreshView reads it
                        // rather than taking a parameter. The server time from the same result is
                        // saved afterwards.
                        mOrderDeatailBean = orderDeatailBeanKKHttpResult.getData();
                        refreshView();
                        AbCommonCenter.setServerSystemTime(orderDeatailBeanKKHttpResult.getServerTime());
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // Ends the loading state and hands mOnClickListener to the helper as the
                        // action that reloads the detail.
                        abEmptyViewHelper.endRefreshNotList(e, mOnClickListener);
                        // Only a pull-to-refresh started the swipe spinner, so only that case
                        // stops it here.
                        if (isPullToRreflush)
                            mPullRefreshHelper.stopSwipeRefresh();
                    }
                });
    }

    /**
     * 带看预约详情
     *
     * @param isRefresh          是否刷新
     * @param isPullToRreflush   是否下拉刷新
     */
    private void getReceptionApplyDetail(final boolean isRefresh, final String orderNo, final boolean isPullToRreflush) {
        if (isRefresh)
            abEmptyViewHelper.beginRefresh();
        // Same flow as getConsultDetail, against the reception-apply request.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getReceptionApplyDetail(orderNo),
                bindToLifecycleDestroy(),new NetSubscriber<OrderDeatailBean>(){

                    @Override
                    public void onNext(KKHttpResult<OrderDeatailBean> result) {
                        mOrderDeatailBean = result.getData();
                        refreshView();
                        AbCommonCenter.setServerSystemTime(result.getServerTime());
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        abEmptyViewHelper.endRefreshNotList(e, mOnClickListener);
                        if (isPullToRreflush)
                            mPullRefreshHelper.stopSwipeRefresh();
                    }
                });
    }

    /**
     * Order detail request for type 1 and any type other than 89 or 90, with the same flag
     * handling as the other two request methods.
     */
    private void getOrderDetail(final boolean isRefresh, final String orderNo, final boolean isPullToRreflush) {
        if (isRefresh)
            abEmptyViewHelper.beginRefresh();
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getOrderDetail(orderNo),
                bindToLifecycleDestroy(),new NetSubscriber<OrderDeatailBean>(){

                    @Override
                    public void onNext(KKHttpResult<OrderDeatailBean> result) {
                        mOrderDeatailBean = result.getData();
                        refreshView();
                        AbCommonCenter.setServerSystemTime(result.getServerTime());
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        abEmptyViewHelper.endRefreshNotList(e, mOnClickListener);
                        // Stops the spinner that onRefresh started through getDetail(false).
                        if (isPullToRreflush)
                            mPullRefreshHelper.stopSwipeRefresh();
                    }
                });
    }

    /**
     * Retry action given to the empty-view helper. It reloads with isRefresh true, so the loading
     * state is shown again.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the VdsAgent instrumentation before the reload.
            VdsAgent.onClick(this, v);
            if (!TextUtils.isEmpty(orderNo)) {
                getDetail(true);
            }
        }
    };

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes false, so the empty-view loading state is skipped and the swipe
        // spinner is stopped when the request finishes.
        if (!TextUtils.isEmpty(orderNo)) {
            getDetail(false);
        } else {
            // With no order number no request runs, so the spinner is stopped here or it would
            // keep spinning.
            mPullRefreshHelper.stopSwipeRefresh();
        }
    }


    @Override
    public void onLoadMore() {

    }
}
