/*
 * Shows a paged list of share records for one house, fetched by the house id, favour type and open
 * id passed in through getInstance. Each response runs through getList before the adapter is
 * replaced on the first page or extended on later pages. getList marks the record for the viewed
 * house as open and appends an entry for the signed-in user to each record's visitor list. The
 * paging helper drives onRefresh and onLoadMore. After a request, the empty-view helper decides
 * from the adapter data and any error what to show, and its retry click reloads from page one.
 */
package com.kakao.topbroker.control.microstore.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.CustomerHouseShare;
import com.kakao.topbroker.control.microstore.adapter.ShareRecordAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：微店-private-ShareRecordFragment
 */
@Deprecated
public class ShareRecordFragment  extends CBaseFragment implements IPullRefreshLister {


    private long houseId;
    private int favourHouseType;
    private String openId;

    private RecyclerView recyclerView;
    private KkPullLayout kkPullLayout;

    private PullRefreshHelper mPullRefreshHelper;
    protected AbEmptyViewHelper abEmptyViewHelper;

    private ShareRecordAdapter shareRecordAdapter;

    /**
     * initData reads these three keys from the arguments, so the fragment is meant to be created
     * through this method.
     */
    public static ShareRecordFragment getInstance(long houseId, int favourHouseType, String openId) {
        ShareRecordFragment fragment = new ShareRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("houseId", houseId);
        bundle.putInt("favourHouseType", favourHouseType);
        bundle.putString("openId", openId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_share_record;
    }

    @Override
    protected void initView(View view) {
        kkPullLayout = (KkPullLayout) findView(view,R.id.kkPullLayout);
        recyclerView = (RecyclerView) findView(view,R.id.recycler_view);
    }

    @Override
    protected void initData() {
        // Missing numeric keys fall back to 0, and openId may come back null.
        houseId = getArguments().getLong("houseId",0);
        favourHouseType = getArguments().getInt("favourHouseType",0);
        openId = getArguments().getString("openId");

        // The empty-view helper covers the pull layout and shows the no-visitor tip with the
        // empty-data image when the list ends up empty.
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, getActivity());
        abEmptyViewHelper.setEmtyViewData(getString(R.string.no_visitor_tip), R.drawable.ic_null_data);

        shareRecordAdapter = new ShareRecordAdapter(getActivity());
        new RecyclerBuild(recyclerView).setLinerLayout(true).bindAdapter(shareRecordAdapter, true);


        // Pages of 14 records, starting at page 1.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);

        // Only this first load shows the loading indicator; refresh, load-more and retry run
        // quietly.
        getHouseShareListByOpenId(true,mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onLoadMore() {
        getHouseShareListByOpenId(false,mPullRefreshHelper.getLoadMorePageNum(), mPullRefreshHelper.getPageSize());
    }

    @Override
    public void onRefresh() {
        getHouseShareListByOpenId(false,mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
    }

    /**
     * 重试初始化
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Puts the empty-view helper back into its refreshing state, then reloads page one.
            abEmptyViewHelper.beginRefresh();
            getHouseShareListByOpenId(false,mPullRefreshHelper.getInitPageNum(), mPullRefreshHelper.getPageSize());
        }
    };


    /**
     * Changes the given records in place and returns the same list; a null list passes through
     * unchanged.
     */
    private List<CustomerHouseShare> getList(List<CustomerHouseShare> customerHouseShares) {
        if (customerHouseShares != null) {

            for (CustomerHouseShare customerHouseShare : customerHouseShares) {
                // 被访问的页面
                if (customerHouseShare.getHouseId() == houseId) {
                    customerHouseShare.setOpen(true);
                }

                 // A missing visitor list is replaced with an empty one so that the self entry
                 // below can be added to it.
                 if (customerHouseShare.getHouseShareVisitUserDTOList() == null) {
                     customerHouseShare.setHouseShareVisitUserDTOList(new ArrayList<>());
                 }

                 // 自己增加一条
                if (AbUserCenter.getUser() != null) {
                    // The self entry is added only when a user is signed in. It takes the record's
                    // creation time and the user's broker name and picture. Example: a record that
                    // arrives with two visitors leaves with three, the last one flagged as self.
                    CustomerHouseShare.HouseShareVisitUser selfShare = customerHouseShare.new HouseShareVisitUser();
                    selfShare.setSelf(true);
                    selfShare.setCreateTime(customerHouseShare.getCreateTime());
                    selfShare.setNickName(AbUserCenter.getUser().getBrokerName());
                    selfShare.setHeadImgUrl(AbUserCenter.getUser().getPicUrl());

                    customerHouseShare.getHouseShareVisitUserDTOList().add(selfShare);
                }
            }
        }
        return customerHouseShares;
    }

    /**获取分享记录
     *
     */
    private void getHouseShareListByOpenId(boolean isShowLoading, final int pageNum, final int pageSize) {
        // The loading indicator is passed to the subscriber only when isShowLoading is true;
        // otherwise null is passed.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getHouseShareListByOpenId(houseId,favourHouseType,openId,pageNum, pageSize), this.bindToLifecycleDestroy(),
                new NetSubscriber<List<CustomerHouseShare>>(isShowLoading?netWorkLoading:null){
                    @Override
                    public void onNext(KKHttpResult<List<CustomerHouseShare>> response) {
                        List<CustomerHouseShare> customerHouseShares = getList(response.getData());
                        // A pageNum equal to the helper's initial page means a fresh load, so the
                        // adapter is replaced and the helper is told it was a refresh. Any other
                        // page is appended.
                        if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                            shareRecordAdapter.replaceAll(customerHouseShares);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true,customerHouseShares, kkPullLayout);
                        } else {
                            shareRecordAdapter.addAll(customerHouseShares);
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false,customerHouseShares, kkPullLayout);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Lets the helper close its refresh or load-more state for the failure.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(throwable,kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable throwable) {
                        super.commonCall(throwable);

                        // Judges emptiness from all rows held by the adapter, not just this page,
                        // and hands over the retry listener for the error view.
                        abEmptyViewHelper.endRefresh(shareRecordAdapter.getDatas(),throwable,onClickListener);
                    }
        });
    }
}
