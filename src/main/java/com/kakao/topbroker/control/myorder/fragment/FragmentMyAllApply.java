/*
 * Shows a paged list of the current user's applies, filtered by a type code, on a pull-to-refresh
 * list with an empty view. lazyLoad reads the type from the fragment arguments into strType, sets
 * the empty-view text and fetches the first page. Refresh, load-more, the empty view's retry click
 * and event command 202 all reuse strType and call getMyApply. getMyApply replaces the adapter
 * data for the helper's initial page and appends it for any other page. initView must run before
 * lazyLoad, because lazyLoad and getMyApply use the helper, adapter and empty view that it
 * creates.
 */
package com.kakao.topbroker.control.myorder.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.utils.UserCache;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.PageResultApplyVO;
import com.kakao.topbroker.control.myorder.activity.ActOrderDetail;
import com.kakao.topbroker.control.myorder.adapter.MyallApplyAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.vo.TopsUsers;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

/**
 * 我的报备Fragment
 */
public class FragmentMyAllApply extends CBaseFragment implements IPullRefreshLister {
    private RecyclerView xRecyclerView;
    private MyallApplyAdapter mAllApplyAdapter;
    private PullRefreshHelper mPullRefreshHelper;
    private KkPullLayout kkPullLayout;
    private TopsUsers topsUsers;
    private AbEmptyViewHelper abEmptyViewHelper;
    /**
     * Type filter sent with every list request, with 0 meaning all. It is also the index into
     * titles for the empty text, and refresh and load-more keep the value set by the last
     * lazyLoad.
     */
    private int strType=0;//0全部
    /**
     * Labels indexed by strType. Index 0 is never used for the empty text, because a strType of 0
     * takes the separate tb_no_message_apply message.
     */
    String[] titles = {BaseLibConfig.getString(R.string.sys_all), BaseLibConfig.getString(R.string.tb_look), BaseLibConfig.getString(R.string.tb_visit), BaseLibConfig.getString(R.string.tb_pledge),
            BaseLibConfig.getString(R.string.tb_buy), BaseLibConfig.getString(R.string.tb_deal),BaseLibConfig.getString(R.string.tb_belong)};

    @Override
    protected int loadView() {
        return R.layout.fragment_myallapply;
    }

    @Override
    protected void setListener() {

    }

    /**
     * When true, initData calls lazyLoad right away, so it must be set before initData runs to
     * take effect.
     */
    private boolean isFirstPage = false;

    public void setFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    @Override
    protected void initView(View rootView) {
        kkPullLayout = (KkPullLayout) findView(rootView, R.id.kkPullLayout);
        xRecyclerView = (RecyclerView) findView(rootView, R.id.xRecyclerView);
        // The helper supplies the page size and the initial and next page numbers that getMyApply
        // sends, and it calls back into this fragment's onRefresh and onLoadMore.
        mPullRefreshHelper = new PullRefreshHelper(20, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);

        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, getActivity());

        mAllApplyAdapter = new MyallApplyAdapter(getActivity());
        new RecyclerBuild(xRecyclerView).
                setLinerLayout(true).
                bindAdapter(mAllApplyAdapter, true).
                setItemSpaceWithMargin(AbScreenUtil.dip2px(15), AbScreenUtil.dip2px(10), AbScreenUtil.dip2px(50))
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
                        // Opens the order detail screen with the tapped record's order number
                        // converted to a string, using position directly as the index into the
                        // adapter's data.
                        ActOrderDetail.startActOrderDetail(getActivity(), String.valueOf(mAllApplyAdapter.getDatas().get(position).getOrderNo()));
                    }
                });
    }

    @Override
    protected void initData() {

        if (isFirstPage) {
            lazyLoad();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // With no cached user nothing loads, strType keeps its previous value and the empty text
        // is left unset.
        if (UserCache.getInstance().getUser() != null) {
            topsUsers = UserCache.getInstance().getUser();
            // Parses the "strType" argument, so the fragment must have been given arguments.
            strType = AbStringUtils.toInt(getArguments().getString("strType"));

            // Any exception while building the empty text is printed and skipped, and the request
            // below still runs. This includes a strType of 7 or more, which is past the seven
            // titles.
            try {
                if(strType>0) {
                    // For example, strType 2 formats tb_apply_empty with titles[2], the tb_visit
                    // label.
                    abEmptyViewHelper.setEmtyViewData(String.format(BaseLibConfig.getString(R.string.tb_apply_empty),titles[strType]), R.drawable.common_network_nodata);
                }else {
                    abEmptyViewHelper.setEmtyViewData(BaseLibConfig.getString(R.string.tb_no_message_apply), R.drawable.common_network_nodata);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Negative types skip the request. Types of 0 and above load the initial page with the
            // loading indicator.
            if(strType>-1) {
                getMyApply(true, strType, mPullRefreshHelper.getInitPageNum());
            }
        }
    }

    @Override
    public void onReceive(com.dorvono.dorvono.component.eventbus.BaseResponse response) {
        // Event command 202 reloads the initial page under the current filter without a loading
        // indicator.
        if (response.getCmd() == 202) {
            getMyApply(false, strType, mPullRefreshHelper.getInitPageNum());
        }

    }

    @Override
    public void onLoadMore() {
        // Asks the helper for the next page number, so the response is appended rather than
        // replacing the list.
        getMyApply(false, strType, mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        getMyApply(false, strType, mPullRefreshHelper.getInitPageNum());
    }


    //获取我的单子
    public void getMyApply(final boolean showLoading, final int strType, final int pageIndex) {
        // Only lazyLoad and the retry click pass showLoading as true, which hands netWorkLoading
        // to the subscriber; every other call passes null. The page size always comes from the
        // helper.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getMyApplyList(strType, pageIndex, mPullRefreshHelper.getPageSize()), bindToLifecycleDestroy(),
                new NetSubscriber<PageResultApplyVO>(showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<PageResultApplyVO> response) {
                        // The requested page number alone decides the outcome: the initial page
                        // replaces the list and tells the helper it was a refresh, while any later
                        // page appends.
                        if (pageIndex == mPullRefreshHelper.getInitPageNum()) {
                            mAllApplyAdapter.replaceAll(response.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, response.getData().getItems(), kkPullLayout);
                        } else {
                            mAllApplyAdapter.addAll(response.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, response.getData().getItems(), kkPullLayout);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Lets the helper end its refresh or load-more state for the failed
                        // request.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // Hands the current adapter data and the error to the empty-view helper,
                        // with mOnClickListener as the retry action.
                        abEmptyViewHelper.endRefresh(mAllApplyAdapter.getDatas(), e, mOnClickListener);
                    }
                });

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Retry uses the same rule as lazyLoad: a non-negative type reloads the initial page
            // with the loading indicator.
            if (strType > -1) {
                getMyApply(true, strType, mPullRefreshHelper.getInitPageNum());
            }
        }
    };


}
