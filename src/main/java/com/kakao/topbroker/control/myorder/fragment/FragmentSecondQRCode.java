/*
 * Lists the user's scanned cooperation QR-code records in a pull-to-refresh RecyclerView with an
 * empty/error overlay. PullRefreshHelper calls back onRefresh and onLoadMore, which, like first
 * load, the retry button and broadcast 2004, all go through getRecommendHistory. A first-page
 * result replaces the adapter's data, while a later-page result adds nothing. Tapping a row opens
 * that record's cooperation detail.
 */
package com.kakao.topbroker.control.myorder.fragment;

import android.view.View;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.ShCooperationSeeScan;
import com.kakao.second.cooperation.CooperationDetailActivity;
import com.kakao.second.http.SecondApiManager;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.control.myorder.adapter.SecondVisitQRCodeAdapter;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

public class FragmentSecondQRCode extends CBaseFragment implements IPullRefreshLister {
    private KkPullLayout kkPullLayout;
    private RecyclerView xRecyclerView;
    private SecondVisitQRCodeAdapter visitQRCodeAdapter;
    private AbEmptyViewHelper abEmptyViewHelper;
    private PullRefreshHelper mPullRefreshHelper;

    @Override
    protected void initView(View view) {
        kkPullLayout = findView(view, R.id.kkPullLayout);

        xRecyclerView = findView(view, R.id.xRecyclerView);

        // This fragment is passed as the listener, so the helper's pull gestures arrive at
        // onRefresh and onLoadMore.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, getActivity());
        visitQRCodeAdapter = new SecondVisitQRCodeAdapter(mContext);
        RecyclerBuild mRecyclerBuild = new RecyclerBuild(xRecyclerView).setLinerLayout(true)
                .bindAdapter(visitQRCodeAdapter, true).setItemSpaceWithMargin(AbScreenUtil.dip2px(15), 1, -1);

        visitQRCodeAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int viewId, ViewRecycleHolder holder) {
                // Adapter positions count header rows of the wrapping adapter, so the header count
                // is subtracted to index into the data list.
                int position = holder.getAdapterPosition() - mRecyclerBuild.getRecyclerAdapterWithHF().getHeadSize();
                if (viewId == R.id.ll_qrcode) {
                } else if (viewId == holder.getConvertView().getId()) {
                    //列表点击
                    ShCooperationSeeScan scan = visitQRCodeAdapter.getDatas().get(position);
                    // The record's cooperation id, not its list position, selects the detail
                    // screen.
                    CooperationDetailActivity.startSelf(mContext,scan.getCooperationId());
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first load shows the loading indicator; later reloads do not.
        getRecommendHistory(true, mPullRefreshHelper.getInitPageNum());
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_qrcode;
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onLoadMore() {
        // A load-more takes the else branch in onNext, which reports an empty page and so ends
        // paging.
        getRecommendHistory(false, mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        getRecommendHistory(false, mPullRefreshHelper.getInitPageNum());
    }

    private void getRecommendHistory(boolean showLoading, final int pageNum) {
        // getScanList takes no page argument, so the first page already holds the whole list.
        // A later page adds nothing and ends paging.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().getScanList(),
                bindToLifecycleDestroy(), new NetSubscriber<BaseNetListBean<ShCooperationSeeScan>>(showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<ShCooperationSeeScan>> baseResponse) {
                        // Only a first-page response replaces the data. It also passes the items
                        // to the helper so the pull state can finish.
                        if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                            visitQRCodeAdapter.replaceAll(baseResponse.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, baseResponse.getData().getItems(), kkPullLayout);
                        } else {
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, new ArrayList<ShCooperationSeeScan>(), kkPullLayout);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The helper receives the error so it can end the pull state.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // The empty-view helper gets the adapter's current data and the error to
                        // pick its overlay, with onClickListener as the retry action.
                        abEmptyViewHelper.endRefresh(visitQRCodeAdapter.getDatas(), e, onClickListener);
                    }
                }
        );
    }


    /**
     * Retry from the empty or error overlay: it restarts the overlay's refresh state and reloads
     * the first page without a spinner.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.beginRefresh();
            getRecommendHistory(false, mPullRefreshHelper.getInitPageNum());
        }
    };

    @Override
    public void onReceive(BaseResponse baseResponse) {
        super.onReceive(baseResponse);
        // Broadcast command 2004 reloads the list from the first page without a spinner.
        if (baseResponse.getCmd() == 2004) {
            getRecommendHistory(false, mPullRefreshHelper.getInitPageNum());
        }
    }
}
