/*
 * Shows the customers of one customer type, fetched from the broker API, in a list with a
 * tag-manager header, a count footer and a letter side bar for jumping to a letter. A second list
 * filters the loaded rows locally as the user types, and the search panel and the main list swap
 * visibility. Fetched data goes through CustomerUtils into customerListAdapter, which then feeds
 * the side-bar letters, the footer count, the pull-refresh helper and the empty view. setListener,
 * initData, onReceive and onResume all use the adapters and helpers that initView creates, so
 * initView has to run first.
 */
package com.kakao.topbroker.control.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.view.ClearableEditTextWithIcon;
import com.common.support.view.SideBar;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.BrokerCustomer;
import com.kakao.topbroker.control.customer.CustomerUtils;
import com.kakao.topbroker.control.customer.activity.TagManagerActivity;
import com.kakao.topbroker.control.customer.adapter.CustomerListAdapter;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbSUtil;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表碎片
 */
public class CustomerListFragment extends BaseCustomerFragment implements IPullRefreshLister {

    /**
     * moveToPosition casts this view's layout manager to LinearLayoutManager, so it has to stay a
     * linear layout.
     */
    private RecyclerView xRecyclerView;

    private RecyclerView mRySearch;
    private RelativeLayout mRyList;
    private KkPullLayout kkPullLayout;
    private TextView mTvTip;
    private SideBar mTvSideBar;
    //搜索
    private RelativeLayout mRlSearch;
    private RelativeLayout mRlSearchHeader;
    private TextView mTvCancel;
    private ImageView mImgSearch;
    private ClearableEditTextWithIcon mEdtSearch;
    //头布局
    private View headView;
    private RelativeLayout mRlGotoSearch;
    private TextView mTvGotoSearch;
    //尾布局
    private View footView;
    private TextView tvCnt;

    /**
     * Holds the full fetched list and is also the source that every search filters.
     */
    private CustomerListAdapter customerListAdapter;
    /**
     * Only ever shows the filter result taken from customerListAdapter's data.
     */
    private CustomerListAdapter searchAdapter;
    private RecyclerBuild recyclerBuild;
    private PullRefreshHelper mPullRefreshHelper;
    private AbEmptyViewHelper abEmptyViewHelper;
    private AbEmptyViewHelper abSearchEmptyViewHelper;

    /**
     * 客户类型
     */
    private String customerType = "0";
    /**
     * Bundle key under which newInstance stores the customer type and initData reads it back.
     */
    private static final String CUSTOMER = "CUSTOMER";

    /**
     * The type is kept as a string, but getCustomerList runs Integer.parseInt on it, so it must
     * hold a decimal integer or the fetch throws NumberFormatException.
     */
    public static CustomerListFragment newInstance(String customer) {
        CustomerListFragment tab = new CustomerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CUSTOMER, customer);
        tab.setArguments(bundle);
        return tab;
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_my_customer_list2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Command 2003 only rebinds rows that are already loaded, with no network call, and is skipped
     * while the list is empty. Command 2001 fetches the list again. Any other command goes only to
     * the superclass.
     */
    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        switch (response.getCmd()) {
            case 2003: {
                if (AbPreconditions.checkNotEmptyList(customerListAdapter.getDatas())) {
                    customerListAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 2001: {
                getCustomerList(true);
                break;
            }
        }
    }

    /**
     * Rebinds the loaded rows on every resume so they redraw from the adapter's current data.
     * Nothing happens before the first load.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AbPreconditions.checkNotEmptyList(customerListAdapter.getDatas())) {
            customerListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView(View fragmentRootView) {
        xRecyclerView = (RecyclerView) fragmentRootView.findViewById(R.id.xRecyclerView);
        kkPullLayout = (KkPullLayout) fragmentRootView.findViewById(R.id.kkPullLayout);
        mTvTip = (TextView) fragmentRootView.findViewById(R.id.tv_tip);
        mTvSideBar = (SideBar) fragmentRootView.findViewById(R.id.tvSideBar);
        mRlSearch = (RelativeLayout) fragmentRootView.findViewById(R.id.rl_search);
        mRlSearchHeader = (RelativeLayout) fragmentRootView.findViewById(R.id.rl_search_header);
        mTvCancel = (TextView) fragmentRootView.findViewById(R.id.tv_cancel);
        mImgSearch = (ImageView) fragmentRootView.findViewById(R.id.img_search);
        mEdtSearch = (ClearableEditTextWithIcon) fragmentRootView.findViewById(R.id.edt_search);
        mRySearch = (RecyclerView) fragmentRootView.findViewById(R.id.ry_search);
        mRyList = (RelativeLayout) fragmentRootView.findViewById(R.id.ry_list);
        // The header and footer are inflated without a parent because RecyclerBuild attaches them
        // below. The header count it keeps is later used as an offset by the side-bar jump.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.header_customer_list_tag_manager, null);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_customer_list_all_num, null);
        mRlGotoSearch = (RelativeLayout) findView(headView, R.id.rl_goto_search);
        mTvGotoSearch = (TextView) findView(headView, R.id.tv_goto_search);
        tvCnt = (TextView) findView(footView, R.id.tv_cnt);

        mPullRefreshHelper = new PullRefreshHelper(Integer.MAX_VALUE, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);
        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, getActivity());
        // The empty-state text comes from a format resource filled with an empty argument.
        abEmptyViewHelper.setEmtyViewData(String.format(BaseLibConfig.getString(R.string.tb_customer_empty), ""), R.drawable.wx_group_default);
        // The search list gets its own empty-view helper, so "no results" never replaces the main
        // list's empty state.
        abSearchEmptyViewHelper = new AbEmptyViewHelper(mRySearch, getActivity());
        abSearchEmptyViewHelper.setEmtyViewData("未找到相关结果", R.drawable.ic_null_data);
        kkPullLayout.setHeadColor(getResources().getColor(R.color.transparent));
        // Load-more is turned off, and every fetch replaces the whole adapter content.
        kkPullLayout.setLoadMoreEnable(false);

        //列表
        customerListAdapter = new CustomerListAdapter(mContext, false);
        // The header sits at list position 0, ahead of the customers, and the footer comes after
        // them. So a customer at adapter index i is shown at list position i plus the header
        // count.
        recyclerBuild = new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(customerListAdapter, true)
                .addHeadView(headView)
                .addFootView(footView);
        //搜索列表
        searchAdapter = new CustomerListAdapter(mContext, true);
        // The search list has no header or footer, so its positions match adapter indexes
        // directly.
        new RecyclerBuild(mRySearch)
                .setLinerLayout(true)
                .bindAdapter(searchAdapter, true);
    }

    @Override
    protected void initData() {
        // Puts the main list into its loading state before the first request is sent.
        abEmptyViewHelper.beginRefresh();

        Bundle bd = getArguments();
        if (bd != null) {
            // Bundle.getString falls back to "0" when the key is missing or holds null.
            customerType = bd.getString(CUSTOMER, "0");
        } else {
            customerType = "0";
        }

        getCustomerList(true);
    }

    @Override
    protected void setListener() {
        mTvSideBar.setTextView(mTvTip);
        // Clicks on the header and on the two search controls below are routed to widgetClick
        // through this.
        headView.setOnClickListener(this);
        mTvSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // "↑" is the entry that getCustomerList puts first on the side bar, and it jumps
                // to position 0, the header.
                if (s.equals("↑")) {
                    moveToPosition(0);
                } else {
                    // -1 means no row starts with that letter, and then nothing scrolls. Example:
                    // with one header and the first "C" customer at adapter index 4, the list
                    // scrolls to position 5.
                    int position = customerListAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        moveToPosition(position + recyclerBuild.getHeaderSize());
                    }
                }
            }
        });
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
                // Each edit filters the main adapter's current data, so results follow the latest
                // fetch. The key is set before replaceAll so it is already in place when the rows
                // rebind.
                searchAdapter.setKey(s.toString());
                List<BrokerCustomer> customers = CustomerUtils.search(s.toString(), customerListAdapter.getDatas());
                searchAdapter.replaceAll(customers);
                // An empty query hides the no-results view even when the filter returned nothing.
                // Otherwise endRefresh judges from searchAdapter's rows.
                if (s.length() == 0) {
                    abSearchEmptyViewHelper.hideEmptyView();
                } else {
                    abSearchEmptyViewHelper.endRefresh(searchAdapter.getDatas(), null, null);
                }
            }
        });
    }

    /**
     * Brings item n to the top of the list in one of three ways. If n is above the visible range,
     * scrollToPosition brings it in at the top. If n is visible, it scrolls by its child's top
     * offset; for example, with firstItem 3 and n 5, child 2's top is used. If n is below, it
     * scrolls it into view and then runs again after layout, where the visible case aligns it.
     */
    private void moveToPosition(final int n) {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) xRecyclerView.getLayoutManager();
        // Returns quietly if no layout manager is attached yet.
        if (mLayoutManager == null) {
            return;
        }
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        if (n < firstItem) {
            xRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // getChildAt counts only attached children, so the adapter position is turned into a
            // child index by subtracting firstItem.
            int top = xRecyclerView.getChildAt(n - firstItem).getTop();
            xRecyclerView.scrollBy(0, top);
        } else {
            // 目标尚未显示：先滚动过去，布局完成后再对齐到顶部
            xRecyclerView.scrollToPosition(n);
            xRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    moveToPosition(n);
                }
            });
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v == headView) {
            // Casts mContext to Activity, so the fragment must be hosted in an Activity context.
            TagManagerActivity.launch((Activity) mContext);
            return;
        }
        if (v == mRlGotoSearch) {
            startSearch(true);
            return;
        }
        if (v == mTvCancel) {
            startSearch(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Reached only through the refresh helper. It runs the same full fetch as a refresh.
        getCustomerList(false);
    }

    @Override
    public void onRefresh() {
        getCustomerList(true);
    }

    /**
     * Swaps the search panel and the main list, shows or hides the keyboard, and tells the host
     * listener when one is set.
     */
    private void startSearch(boolean search) {
        if (search) {
            mRlSearch.setVisibility(View.VISIBLE);
            mRyList.setVisibility(View.GONE);
            AbSUtil.showKeyboard(mEdtSearch, getActivity());
        } else {
            mRlSearch.setVisibility(View.GONE);
            mRyList.setVisibility(View.VISIBLE);
            AbSUtil.dismissKeyboard(getActivity());
        }
        if (searchListener != null) {
            searchListener.searchChangeState(search);
        }
        searchAdapter.clear();
        // setText("") fires the TextWatcher, which filters again with an empty key and hides the
        // no-results view.
        mEdtSearch.setText("");
    }

    /**
     * Given to the empty view as its click action, so a click there fetches the list again.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            getCustomerList(false);
        }
    };

    /**
     * The subscription is tied to the fragment's destroy event through bindToLifecycleDestroy, and
     * the common transform is applied to the result before it reaches onNext or commonCall.
     */
    public void getCustomerList(final boolean refresh) {
        //获取我的客户列表
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getCustomerListV6(Integer.parseInt(customerType), null)
                .compose(this.<KKHttpResult<List<BrokerCustomer>>>bindToLifecycleDestroy())
                .compose(Transform.<List<BrokerCustomer>>applyCommonTransform())
                .subscribe(new NetSubscriber<List<BrokerCustomer>>() {
                    @Override
                    public void onNext(KKHttpResult<List<BrokerCustomer>> listKKHttpResult) {
                        // A null payload skips every update.
                        if (listKKHttpResult.getData() != null) {
                            // Every later step uses the list returned here, not the raw payload.
                            // The side-bar loop below expects equal first letters to sit next to
                            // each other.
                            List<BrokerCustomer> customerList = CustomerUtils.getInstance().Collections(listKKHttpResult.getData());

                            if (customerList != null) {
                                customerListAdapter.replaceAll(customerList);
                                List<String> txts = new ArrayList<>();
                                String firstLetter = "";
                                // Collects first letters in order, adding one only when it differs
                                // from the last one added and skipping blank ones. Example: A, A,
                                // B, "", B, D gives A, B, D, and "↑" is then put in front.
                                for (BrokerCustomer customer : customerList) {
                                    if (!TextUtils.isEmpty(customer.getFirstLetter()) && !firstLetter.equals(customer.getFirstLetter())) {
                                        txts.add(customer.getFirstLetter());
                                        firstLetter = customer.getFirstLetter();
                                    }
                                }

                                // With no letters the side bar becomes INVISIBLE, which keeps its
                                // layout space.
                                if (txts.size() > 0) {
                                    txts.add(0, "↑");
                                    mTvSideBar.setB(txts.toArray(new String[0]));
                                    mTvSideBar.invalidate();
                                    mTvSideBar.setVisibility(View.VISIBLE);
                                } else {
                                    mTvSideBar.setVisibility(View.INVISIBLE);
                                }
                                tvCnt.setText(String.format(getString(R.string.txt_customer_list_foot_num), customerList.size()));
                            } else if (customerListAdapter.getDatas() != null) {
                                customerList = customerListAdapter.getDatas();
                            }
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, customerList, kkPullLayout);
                            abEmptyViewHelper.endRefresh(customerList, null, onClickListener);
                        }
                    }

                    // On failure the list keeps its earlier rows, and the empty view decides what
                    // to show from those rows, with onClickListener as its click action. A null ex
                    // does nothing here beyond the superclass call.
                    @Override
                    public void commonCall(Throwable ex) {
                        super.commonCall(ex);
                        if (ex != null) {
                            mPullRefreshHelper.listViewNotifyDataSetChanged(ex, kkPullLayout);
                            abEmptyViewHelper.endRefresh(customerListAdapter.getDatas(), ex, onClickListener);
                        }
                    }
                });
    }
}
