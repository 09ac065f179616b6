/*
 * Lists the coupons applied for one customer, whose id, name, messaging id and phone number arrive
 * in the start Intent. initData reads those extras, wires up the pull-to-refresh helper, the
 * empty-view helper and the adapter, and loads the first page with a loading dialog. Pull-down,
 * scroll-to-end and the refresh broadcast handled in onReceive all call getCouponList with the
 * matching page number. Tapping a row opens CouponDetailActivity with that row's bean. The
 * header's right text opens CouponRecordActivity, and the add button passes the customer details
 * on to AddCouponFirstActivity.
 */
package com.kakao.topbroker.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.adapter.CouponItemAdapter;
import com.kakao.topbroker.http.apiInterface.KberApiManager;
import com.kakao.topbroker.vo.CouponList;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.view.XiaoGuanButton;

import java.util.HashMap;

/**
 * 我的优惠券为客户申请
 */
public class CouponListActivity extends CBaseActivity implements IPullRefreshLister {

    private KkPullLayout mKkPullLayout;
    private RecyclerView xRecyclerView;
    private RecyclerBuild mRecyclerBuild;
    private PullRefreshHelper mPullRefreshHelper;
    private AbEmptyViewHelper abEmptyViewHelper;
    private XiaoGuanButton btn_add_coupon;

    private CouponItemAdapter couponItemAdapter;

    /**
     * These come from the start Intent and are forwarded unchanged to the add-coupon screen.
     * customerId also filters the list request.
     */
    private int customerId;
    private String customerName;
    private String nimId;
    private String phoneNum;

    /**
     * The messaging id uses the literal key nimId instead of a constant, so start and initData
     * must keep that string identical.
     */
    private static String CUSTOMER_ID = "customer_id";
    private static String CUSTOMER_NAME = "customer_name";
    private static String PHONE_NUM = "phone_num";


    public static void start(Activity activity, int customerId, String customerName, String nimId, String  phoneNum){
        Intent intent =new Intent(activity, CouponListActivity.class);
        intent.putExtra(CUSTOMER_ID, customerId);
        intent.putExtra(CUSTOMER_NAME, customerName);
        intent.putExtra("nimId", nimId);
        intent.putExtra(PHONE_NUM, phoneNum);
        ActivityManagerUtils.getManager().goTo(activity,intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_coupon_list);
    }

    @Override
    protected void initView() {
        mKkPullLayout = findViewById(R.id.mKkPullLayout);
        xRecyclerView = findViewById(R.id.xRecyclerView);
        btn_add_coupon = findViewById(R.id.btn_add_coupon);
    }

    @Override
    public void initHeaderBar() {
        super.initHeaderBar();
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.coupon_title)
            .setRightText(R.string.coupon_order_record);
        headerBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                CouponRecordActivity.start(CouponListActivity.this);
            }
        });
    }

    @Override
    protected void initData() {
        // Without the extra, the id falls back to 0, and that 0 is still sent as customerUserId.
        customerId = getIntent().getIntExtra(CUSTOMER_ID, 0);

        customerName = getIntent().getStringExtra(CUSTOMER_NAME);
        nimId = getIntent().getStringExtra("nimId");
        phoneNum = getIntent().getStringExtra(PHONE_NUM);
        // The helper supplies the first and next page numbers and the page size used in every
        // request. After each load it is told what arrived or what failed.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
        // An empty string fills the placeholder in the default empty-list text.
        abEmptyViewHelper.setEmptyViewData(String.format( BaseLibConfig.getString(R.string.coupon_default), ""));
        couponItemAdapter = new CouponItemAdapter(this);

        // The wrapper built here is what the click handler reads the header count from.
        mRecyclerBuild = new RecyclerBuild(xRecyclerView).bindAdapter(couponItemAdapter, true).setLinerLayout(true);
        // Only this first load passes the loading view. Refreshes, paging and broadcast reloads
        // pass none.
        getCouponList(true, mPullRefreshHelper.getInitPageNum());
    }

    @Override
    protected void setListener() {
        btn_add_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                AddCouponFirstActivity.start(CouponListActivity.this, customerId, customerName, nimId, phoneNum);
            }
        });

        couponItemAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int position, ViewRecycleHolder holder) {
                // Adapter positions count header rows, so with one header a tap at position 3
                // reads item 2 of the adapter's data.
                int dataPosition = holder.getAdapterPosition() - mRecyclerBuild.getRecyclerAdapterWithHF().getHeadSize();
                CouponDetailActivity.start(CouponListActivity.this, couponItemAdapter.getDatas().get(dataPosition));
            }
        });
    }

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        // 10094: a coupon was added, reload the first page
        if(response.getCmd() == ITranCode.ACT_NOTICE_KBER_REFRESH_COUPON_LIST){
            // The reload passes no loading view and, because it asks for the first page, replaces
            // the whole list.
            getCouponList(false, mPullRefreshHelper.getInitPageNum());
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Asks the helper for the next page number. Because it is not the first page, the response
        // is appended.
        getCouponList(false,mPullRefreshHelper.getLoadMorePageNum());
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        getCouponList(false,  mPullRefreshHelper.getInitPageNum());
    }

    /**
     * Builds the paged request for this customer. pageIndex is final so the callback can compare
     * it with the first page number to choose between replacing and appending.
     */
    private void getCouponList(boolean isShowLoadingDialog, final int pageIndex){
        HashMap<String, Object> params = new HashMap<>();
        params.put("customerUserId", customerId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", mPullRefreshHelper.getPageSize());

        // The same request is made on both branches. The flag only decides whether netWorkLoading
        // is handed to the subscriber.
        AbRxJavaUtils.toSubscribe(isShowLoadingDialog?KberApiManager.getInstance().getCouponList(params):
                KberApiManager.getInstance().getCouponList(params), bindToLifecycleDestroy(), new NetSubscriber<CouponList>(isShowLoadingDialog?netWorkLoading:null) {
            @Override
            public void onNext(KKHttpResult<CouponList> response) {
                // A response without data leaves both the adapter and the paging helper unchanged.
                if(response.getData()!=null){
                    if(pageIndex == mPullRefreshHelper.getInitPageNum()){
                        couponItemAdapter.replaceAll(response.getData().getItems());
                        mPullRefreshHelper.listViewNotifyDataSetChanged(true, response.getData().getItems(), mKkPullLayout);
                    }else {
                        couponItemAdapter.addAll(response.getData().getItems());
                        mPullRefreshHelper.listViewNotifyDataSetChanged(false, response.getData().getItems(), mKkPullLayout);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The failure is reported to the paging helper together with the pull layout,
                // instead of a list of items.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e,mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // The empty-view helper gets the adapter's items as they stand after this load,
                // together with the throwable.
                abEmptyViewHelper.endRefresh(couponItemAdapter.getDatas(), e,null);
            }
        });
    }
}
