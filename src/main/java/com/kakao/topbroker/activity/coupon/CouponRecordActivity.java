/*
 * Shows a paged coupon list with no customer filter, opened from the customer list's header.
 * initData sets up the same pull-to-refresh helper, empty-view helper and adapter as
 * CouponListActivity and loads the first page with a loading dialog. After that, pull-down and
 * scroll-to-end call getCouponList with the first or next page number. Unlike the customer list,
 * it does not override onReceive, so it has no broadcast-driven reload.
 */
package com.kakao.topbroker.activity.coupon;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.adapter.CouponItemAdapter;
import com.kakao.topbroker.http.apiInterface.KberApiManager;
import com.kakao.topbroker.vo.CouponList;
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

import java.util.HashMap;

/**
 * 优惠券记录为客服添加
 */
public class CouponRecordActivity extends CBaseActivity implements IPullRefreshLister {

    private KkPullLayout mKkPullLayout;
    private RecyclerView xRecyclerView;
    private RecyclerBuild mRecyclerBuild;
    private PullRefreshHelper mPullRefreshHelper;
    private AbEmptyViewHelper abEmptyViewHelper;

    private CouponItemAdapter couponItemAdapter;

    /**
     * No extras are needed, because the request carries no customer id.
     */
    public static void start(Activity activity){
        Intent intent =new Intent(activity, CouponRecordActivity.class);
        ActivityManagerUtils.getManager().goTo(activity,intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_coupon_record);
    }

    @Override
    protected void initView() {
        mKkPullLayout = findViewById(R.id.mKkPullLayout);
        xRecyclerView = findViewById(R.id.xRecyclerView);
    }

    @Override
    public void initHeaderBar() {
        super.initHeaderBar();
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.coupon_order_record);
    }

    @Override
    protected void initData() {
        // Same paging setup as the customer list: the helper supplies page numbers and page size
        // and is told the outcome of each load.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(mKkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, this);
        abEmptyViewHelper.setEmptyViewData(String.format( BaseLibConfig.getString(R.string.coupon_default), ""));
        couponItemAdapter = new CouponItemAdapter(this);

        mRecyclerBuild = new RecyclerBuild(xRecyclerView).bindAdapter(couponItemAdapter, true).setLinerLayout(true);
        // Only the first load shows the loading dialog.
        getCouponList(true, mPullRefreshHelper.getInitPageNum());
    }

    @Override
    protected void setListener() {
        couponItemAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int position, ViewRecycleHolder holder) {
                // Header rows are subtracted so the tap maps onto the adapter's own data; for
                // example, position 1 with one header opens item 0.
                int dataPosition = holder.getAdapterPosition() - mRecyclerBuild.getRecyclerAdapterWithHF().getHeadSize();
                CouponDetailActivity.start(CouponRecordActivity.this, couponItemAdapter.getDatas().get(dataPosition));
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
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
     * Only pageIndex and pageSize are sent. Without customerUserId, the request differs from the
     * customer list's even though it calls the same API method.
     */
    private void getCouponList(boolean isShowLoadingDialog, final int pageIndex){
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", mPullRefreshHelper.getPageSize());

        AbRxJavaUtils.toSubscribe(isShowLoadingDialog?KberApiManager.getInstance().getCouponList(params):
                KberApiManager.getInstance().getCouponList(params), bindToLifecycleDestroy(), new NetSubscriber<CouponList>(isShowLoadingDialog?netWorkLoading:null) {
            @Override
            public void onNext(KKHttpResult<CouponList> response) {
                if(response.getData()!=null){
                    // The first page replaces the adapter's items and any later page is appended.
                    // Either way, the new items are then reported to the helper.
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
                // The failure goes to the paging helper together with the pull layout, instead of
                // a list of items.
                mPullRefreshHelper.listViewNotifyDataSetChanged(e,mKkPullLayout);
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // The empty-view helper receives whatever the adapter holds after this load, plus
                // the throwable.
                abEmptyViewHelper.endRefresh(couponItemAdapter.getDatas(), e,null);
            }
        });
    }
}
