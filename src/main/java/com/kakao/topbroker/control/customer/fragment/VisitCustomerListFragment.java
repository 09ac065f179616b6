/*
 * Shows a paged list of visitor customers loaded from the broker service, plus a separate search
 * mode with its own list. initView creates both lists, the header and footer and the empty-state
 * helpers, and initData and setListener use what it creates. PullRefreshHelper calls onRefresh and
 * onLoadMore, which both go through getWeixinCustomerList with a page number. That page number
 * decides whether a response replaces the list or is appended to it. In search mode each text
 * change sends a keyed request for page 1, cancelling the previous one, and a result is shown only
 * if its key still matches the field. Tapping an item in either list opens the visit record screen
 * for that customer's openId.
 */
package com.kakao.topbroker.control.customer.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.DialogAddCustomer;
import com.common.support.view.ClearableEditTextWithIcon;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.WxCustomerListBean;
import com.kakao.topbroker.control.customer.adapter.VisitorCustomerListAdapter;
import com.kakao.topbroker.control.microstore.activity.VisitorVisitRecordActivity;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import rx.Subscription;

/**
 * Implements IPullRefreshLister so the PullRefreshHelper built in initView can call back into
 * onRefresh and onLoadMore.
 */
public class VisitCustomerListFragment extends BaseCustomerFragment implements IPullRefreshLister {
    private PullRefreshHelper mPullRefreshHelper;
    private KkPullLayout kkPullLayout;
    /**
     * abEmptyViewHelper covers the pull layout of the main list; abSearchEmptyViewHelper covers
     * the search RecyclerView only.
     */
    private AbEmptyViewHelper abEmptyViewHelper,abSearchEmptyViewHelper;
    private RecyclerView xRecyclerView;
    private RelativeLayout mRlGotoSearch,mRlSearch,mRlSearchHeader;
    private TextView mTvCancel;
    private TextView mTvGotoSearch;
    private ClearableEditTextWithIcon mEdtSearch;
    private RecyclerView mRySearch;
    private ImageView mImgSearch;
    private LinearLayout mLlList;
    /**
     * Holds the search request in flight so that a newer text change can unsubscribe it before
     * starting another.
     */
    private Subscription subscribe;
    /**
     * Count label in the footer; onNext sets and shows it and onError hides it.
     */
    private TextView tvCnt;
    DialogAddCustomer dialogAddCustomer;



    /**
     * Arguments are an empty Bundle; nothing is read from them.
     */
    public static VisitCustomerListFragment newInstance() {
        Bundle args = new Bundle();
        VisitCustomerListFragment fragment = new VisitCustomerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Separate adapters keep search results apart from the paged list, so entering or leaving
     * search never disturbs the loaded pages.
     */
    private VisitorCustomerListAdapter visitorCustomerListAdapter,searchAdapter;

    private View headView;
    private View footView;

    @Override
    protected void initView(View view) {
        kkPullLayout = (KkPullLayout) view.findViewById(R.id.kkPullLayout);
        xRecyclerView = ((RecyclerView) view.findViewById(R.id.xRecyclerView));
        mLlList = (LinearLayout) view.findViewById(R.id.ll_list);
        //初始化搜索控件
        mRlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);
        mRlSearchHeader = (RelativeLayout) view.findViewById(R.id.rl_search_header);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mImgSearch = (ImageView) view.findViewById(R.id.img_search);
        mEdtSearch = (ClearableEditTextWithIcon) view.findViewById(R.id.edt_search);
        mRySearch = (RecyclerView) view.findViewById(R.id.ry_search);
        // Passing this fragment as the listener is what routes pull gestures on kkPullLayout to
        // onRefresh and onLoadMore.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout,getActivity());
        kkPullLayout.setHeadColor(getResources().getColor(R.color.transparent));
        // The empty message is built as HTML so Html.fromHtml renders two lines in different
        // greys: the no-customer text, then the share hint after the line break.
        String msg = "<font color='#999999'>"
                + getString(R.string.micro_store_no_customer) + "</font>"
                + "<br/><font color='#cccccc'>"
                + getString(R.string.micro_store_share_hint) + "</font>";
        abEmptyViewHelper.setEmtyViewData(Html.fromHtml(msg), R.drawable.wx_group_default);

        abSearchEmptyViewHelper = new AbEmptyViewHelper(mRySearch,getActivity());
        abSearchEmptyViewHelper.setEmtyViewData("未找到相关结果",R.drawable.ic_null_data);

        // Header and footer are inflated without a parent; the header supplies the row that enters
        // search, the footer supplies the count label.
        headView =LayoutInflater.from(getActivity()).inflate(R.layout.header_customer_list_tag_manager,null);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.header_my_visit_customer,null);
        tvCnt = (TextView) findView(footView,R.id.tv_cnt);
        mRlGotoSearch = (RelativeLayout) findView(headView, R.id.rl_goto_search);
        mTvGotoSearch = (TextView) findView(headView, R.id.tv_goto_search);
        // The shared header layout also has a tag manager row, which this screen hides.
        findView(headView,R.id.rl_tag_manager).setVisibility(View.GONE);
        visitorCustomerListAdapter = new VisitorCustomerListAdapter(mContext);
        // Item clicks look up the tapped item in visitorCustomerListAdapter and pass its openId to
        // the visit record screen.
        mRecyclerBuild = new RecyclerBuild(xRecyclerView).setLinerLayout(true)
                .bindAdapter(visitorCustomerListAdapter,true)
                .addFootView(footView).addHeadView(headView)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(15),
                        AbScreenUtil.dip2px(15),-1,
                        -1, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        VisitorVisitRecordActivity.launch(getActivity(),visitorCustomerListAdapter.getItem(position).getOpenId());
                    }
                });
        searchAdapter = new VisitorCustomerListAdapter(mContext);
        // Built like the main list but with no header, footer or pull layout, and the builder is
        // not kept in a field.
        new RecyclerBuild(mRySearch).setLinerLayout(true)
                .bindAdapter(searchAdapter,true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(15),
                        AbScreenUtil.dip2px(15),-1,
                        -1, false)
                .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                        VisitorVisitRecordActivity.launch(getActivity(),searchAdapter.getItem(position).getOpenId());
                    }
                });
    }
    @Override
    protected void initData() {
        // Puts the main list into its loading state; endRefresh in commonCall later ends it.
        abEmptyViewHelper.beginRefresh();
        getWeixinCustomerList(mPullRefreshHelper.getInitPageNum());
        dialogAddCustomer = new DialogAddCustomer();
    }



    @Override
    protected void setListener() {
        mRlGotoSearch.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The key is handed to the adapter before any request, so even an empty key
                // reaches it.
                searchAdapter.setKey(s.toString());
                // Empty text never queries: it clears the results and hides the "no results" view
                // instead.
                if (s.length()>0) {
                    search(s.toString());
                } else {
                    searchAdapter.clear();
                    abSearchEmptyViewHelper.hideEmptyView();
                }

            }
        });
    }

    RecyclerBuild mRecyclerBuild;

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        // Compared by identity against the views registered in setListener.
        if (view == mRlGotoSearch){
            startSearch(true);
        }else if (view == mTvCancel){
            startSearch(false);
        }
    }

    /**
     * 切换搜索状态
     * @param flag true 进入搜索，false 退出搜索
     */
    private void startSearch(boolean flag){
        if (flag){
            mRlGotoSearch.setVisibility(View.GONE);
            mRlSearch.setVisibility(View.VISIBLE);
            mLlList.setVisibility(View.GONE);
            AbSUtil.showKeyboard(mEdtSearch, getActivity());
        }else {
            mRlGotoSearch.setVisibility(View.VISIBLE);
            mRlSearch.setVisibility(View.GONE);
            mLlList.setVisibility(View.VISIBLE);
            AbSUtil.dismissKeyboard(getActivity());
        }
        // searchListener is optional; when set it learns the new state.
        if (searchListener != null){
            searchListener.searchChangeState(flag);
        }
        // Setting the text to "" fires afterTextChanged with empty text, which clears the results
        // again and hides the search empty view, so each switch starts from a blank search.
        searchAdapter.clear();
        mEdtSearch.setText("");
    }

    @Override
    public void onLoadMore() {
        getWeixinCustomerList(mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        getWeixinCustomerList(mPullRefreshHelper.getInitPageNum());
    }

    /**
     * Requests one page with the helper's page size and a null key, so the list is unfiltered.
     * bindToLifecycleDestroy ties the request to the fragment's destroy event.
     */
    public void getWeixinCustomerList(final int page) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getWeixinCustomerListV2(page,mPullRefreshHelper.getPageSize(),null)
                .compose(Transform.<WxCustomerListBean>applyCommonTransform())
                .compose(this.<KKHttpResult<WxCustomerListBean>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WxCustomerListBean>() {
                    @Override
                    public void onNext(KKHttpResult<WxCustomerListBean> result) {
                        // The footer shows the total view count from the response, formatted into
                        // a string resource.
                        tvCnt.setText(String.format(getString(R.string.micro_store_visitor_foot_num),result.getData().getTotalViewNum()));
                        tvCnt.setVisibility(View.VISIBLE);
                        // A refresh passes the initial page, so the adapter's data is replaced; a
                        // load-more page is appended. The helper is told which case it was,
                        // together with the page's list.
                        if (page == mPullRefreshHelper.getInitPageNum()){
                            visitorCustomerListAdapter.replaceAll(result.getData().getWeixinCustomerDetailDTOList());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true,result.getData().getWeixinCustomerDetailDTOList(),kkPullLayout);
                        }else {
                            visitorCustomerListAdapter.addAll(result.getData().getWeixinCustomerDetailDTOList());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false,result.getData().getWeixinCustomerDetailDTOList(),kkPullLayout);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The count footer is hidden on failure until the next successful
                        // response.
                        tvCnt.setVisibility(View.GONE);
                        // Passes the error to the helper so the pull layout can end its refresh or
                        // load-more state.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e,kkPullLayout);

                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // endRefresh receives the adapter's current data and the error so it can
                        // pick the empty or error view; onClickListener serves as its retry
                        // action.
                        abEmptyViewHelper.endRefresh(visitorCustomerListAdapter.getDatas(),e,onClickListener);
                    }
                });
    }

    /**
     * Retry action: hides the empty view and reloads from the initial page, replacing whatever the
     * list held.
     */
    View.OnClickListener onClickListener = new View.OnClickListener(){
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            abEmptyViewHelper.hideEmptyView();
            getWeixinCustomerList(mPullRefreshHelper.getInitPageNum());
        }
    };

    public void search(final String key) {
        // Cancels the previous search so an older keyword's response cannot arrive after a newer
        // one.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }

        // Searches always ask for page 1 with the main list's page size; search results have no
        // load-more.
        subscribe = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getWeixinCustomerListV2(1,mPullRefreshHelper.getPageSize(),key)
                .compose(Transform.<WxCustomerListBean>applyCommonTransform())
                .compose(this.<KKHttpResult<WxCustomerListBean>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<WxCustomerListBean>() {
                    @Override
                    public void onNext(KKHttpResult<WxCustomerListBean> result) {
                        // Guards against stale results. For example, if the request for "a"
                        // answers after the field reads "ab", "a" no longer matches and the
                        // response is dropped.
                        if (result != null && key != null && key.contentEquals(mEdtSearch.getText().toString())) {
                            searchAdapter.replaceAll(result.getData().getWeixinCustomerDetailDTOList());
                        }
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // No error and no retry listener are passed, so the search empty view
                        // shows no retry action.
                        abSearchEmptyViewHelper.endRefresh(searchAdapter.getDatas(),null,null);
                    }
                });
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_my_visit_customer_list;
    }
}
