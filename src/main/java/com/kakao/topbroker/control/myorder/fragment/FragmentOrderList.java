/*
 * Shows one status tab of the user's orders as an expandable list with one group per order header
 * and its order rows as children, paged 20 at a time. The status comes from the fragment arguments
 * and picks both the query and the empty-list hint. Pull-down, updateOrderList and broadcast
 * commands all reset to page 1 and call getOrderList, while pull-up asks for the next page.
 * getOrderList rebuilds groupList and childList in step, hands both to the adapter and expands
 * every group. Tapping a group opens the customer, and tapping a child opens a screen chosen by
 * its business code.
 */
package com.kakao.topbroker.control.myorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.control.fragment.CBaseFragment;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.kakao.second.cooperation.CooperationDetailActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.get.OrderBean;
import com.kakao.topbroker.bean.get.OrderListOut;
import com.kakao.topbroker.control.customer.activity.ActivityCustomerDetail;
import com.kakao.topbroker.control.myorder.activity.ActOrderDetail;
import com.kakao.topbroker.control.myorder.adapter.OrderListGroupAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.utils.ConfigMe;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.UrlSecurityUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrderList extends CBaseFragment implements View.OnClickListener, OrderListGroupAdapter.onItemClickCallBack {

    /**
     * Page numbers start at 1; pageNum is reset to this to reload and compared with it to decide
     * whether to clear old rows.
     */
    private static final int INIT_PAGE = 1;
    private PullToRefreshExpandableListView pullToRefreshExpandableListView;
    private ExpandableListView mExpandableListView;
    private OrderListGroupAdapter mAdapter;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    Gson gson = new Gson();
    /**
     * groupList and childList stay index-aligned: childList.get(i) holds the rows shown under
     * groupList.get(i).
     */
    private ArrayList<OrderBean> groupList = new ArrayList<>();
    private ArrayList<List<OrderBean.OrderDTOListBean>> childList = new ArrayList<>();
    /**
     * Defaults to 1 when the fragment has no arguments; otherwise it is read from the
     * "orderStatus" argument.
     */
    private int orderStatus = 1;
    private int pageNum = INIT_PAGE;

    /**
     * Stores the status under the same "orderStatus" key that onCreate reads back.
     */
    public static FragmentOrderList newInstance(int orderStatus) {
        Bundle b = new Bundle();
        FragmentOrderList fragment = new FragmentOrderList();
        b.putInt("orderStatus", orderStatus);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Bundle.getInt yields 0 if the key is absent, which matches none of the hint cases in
            // initView.
            orderStatus = b.getInt("orderStatus");
        }
    }

    @Override
    public void initView(View v) {
        pullToRefreshExpandableListView = (PullToRefreshExpandableListView) v.findViewById(R.id.mExpandableListView);
        mExpandableListView = pullToRefreshExpandableListView.getRefreshableView();
        // Removes the expand arrow; groups are expanded after every load, so the arrow would not
        // be used.
        mExpandableListView.setGroupIndicator(null);
        // BOTH turns on pull-down (reload page 1) and pull-up (next page).
        pullToRefreshExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);

        ll_empty = (LinearLayout) v.findViewById(R.id.ll_empty);
        tv_empty = (TextView) v.findViewById(R.id.tv_empty);
        // Statuses other than 1, 2 or 3 keep the layout's own empty text.
        if (orderStatus == 1) {
            tv_empty.setText(getString(R.string.order_tab_doing_empty_hint));
        } else if (orderStatus == 2) {
            tv_empty.setText(getString(R.string.order_tab_done_empty_hint));
        } else if (orderStatus == 3) {
            tv_empty.setText(getString(R.string.order_tab_invalid_empty_hint));
        }

        pullToRefreshExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                pageNum = INIT_PAGE;
                getOrderList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // pageNum moves forward before the request; onError steps it back if the load
                // fails.
                pageNum++;
                getOrderList(false);
            }
        });

    }

    @Override
    public void initData() {
        // Fresh lists replace the field initialisers here, and the adapter is built on these same
        // instances.
        this.groupList = new ArrayList<>();
        this.childList = new ArrayList<>();
        mAdapter = new OrderListGroupAdapter(getActivity(), groupList, childList);
        mAdapter.setCallBack(this);
        mExpandableListView.setAdapter(mAdapter);

        // The list shows ll_empty whenever the adapter has no groups.
        mExpandableListView.setEmptyView(ll_empty);

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @Instrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
                // The bounds check guards against a click arriving for a position the current
                // groupList no longer has.
                if (groupList != null && groupPosition > -1
                        && groupPosition < groupList.size()) {
                    ActivityCustomerDetail.startCustomerDetailAct(getActivity(), groupList.get(groupPosition).getCustomerId());
                }
                VdsAgent.handleClickResult(new Boolean(true));
                // Returning true consumes the click, so the group opens the customer screen
                // instead of collapsing.
                return true;
            }
        });

        getOrderList(true);
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
        // Commands 202 and 221 reload from the first page without a spinner, unlike
        // updateOrderList.
        if (202 == baseResponse.getCmd()) {
            pageNum = INIT_PAGE;
            getOrderList(false);
        }

        if (221 == baseResponse.getCmd()) {
            pageNum = INIT_PAGE;
            getOrderList(false);
        }

    }

    /**
     * Public reload from page 1 that, unlike the broadcast path, shows the loading indicator.
     */
    public void updateOrderList() {
        this.pageNum = INIT_PAGE;
        getOrderList(true);
    }

    public void getOrderList(boolean showLoading) {
        // Each request asks for 20 orders of the current page and status. The subscriber is bound
        // to the fragment's destroy, and the loading indicator is shown only when showLoading is
        // set.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getOrderList(pageNum, 20, orderStatus),
                bindToLifecycleDestroy(), new NetSubscriber<OrderListOut>(showLoading ? netWorkLoading : null) {

                    @Override
                    public void onNext(KKHttpResult<OrderListOut> baseResponse) {
                        if (baseResponse.getData() != null) {
                            OrderListOut orderList = baseResponse.getData();
                            // On page 1 the old rows are dropped; on later pages new groups are
                            // appended after the existing ones.
                            if (pageNum == INIT_PAGE) {
                                FragmentOrderList.this.groupList.clear();
                                FragmentOrderList.this.childList.clear();
                            }
                            if (orderList.getItems() != null) {
                                for (OrderBean orderBean : orderList.getItems()) {
                                    // Orders with no rows are skipped, so a group never appears
                                    // without children. A kept order has its row list moved into
                                    // childList and replaced by an empty list. The adapter
                                    // therefore reads children only from childList.
                                    if (orderBean.getOrderDTOList().size() > 0) {
                                        childList.add(orderBean.getOrderDTOList());
                                        orderBean.setOrderDTOList(new ArrayList<OrderBean.OrderDTOListBean>());
                                        groupList.add(orderBean);
                                    }
                                }

                                mAdapter.setGroupList(groupList);
                                mAdapter.setChildList(childList);
                                mAdapter.notifyDataSetChanged();

                                // Every group, old and new, is expanded after each load.
                                for (int i = 0; i < groupList.size(); i++) {
                                    mExpandableListView.expandGroup(i);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed load-more is undone so the next pull-up retries the same page.
                        // For example, if page 3 fails, pageNum goes back to 2 and the next
                        // pull-up asks for 3 again. Page 1 is never decremented.
                        if (pageNum > INIT_PAGE) {
                            pageNum--;
                        }
                        // Both the error and completion paths stop the pull indicator; otherwise
                        // it would keep spinning.
                        pullToRefreshExpandableListView.onRefreshComplete();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        pullToRefreshExpandableListView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void setListener() {
    }

    @Override
    public int loadView() {
        return R.layout.fragment_order_home_main;
    }

    @Override
    public void itemClick(OrderBean.OrderDTOListBean childBean) {
        // Without the order-detail page right the tap does nothing.
        if (!SAXOperateXmlRight.checkPageRight(getActivity(), PageName.ORDER_DETAIL.getValue())) {
            return;
        }

        if (childBean != null) {
            Intent intent = new Intent();
            // Codes 1 and 5 open the order detail with the order number as a string, and 2 opens
            // the cooperation detail with the raw number. Codes 3 and 4 open a web view on a
            // configured URL with the number as a query parameter; only code 4's URL is passed
            // through getSafeAkUrl. Any other code does nothing.
            switch (childBean.getBusinessCode()) {
                case 1:
                    ActOrderDetail.startActOrderDetail(getActivity(), String.valueOf(childBean.getOrderNo()));
                    break;
                case 2:
                    CooperationDetailActivity.startSelfWithDemandId(mContext,childBean.getOrderNo());
                    break;
                case 5:
                    ActOrderDetail.startActOrderDetail(getActivity(), String.valueOf(childBean.getOrderNo()));
                    break;
                case 3:
                    intent.setClass(getActivity(), ActivityWebView.class);
                    intent.putExtra("title", getString(R.string.sfd_home_title));
                    intent.putExtra("url", ConfigMe.getInstance().decorationDetail + "?ID=" + childBean.getOrderNo());
                    startActivity(intent);
                    break;
                case 4:
                    intent.setClass(getActivity(), ActivityWebView.class);
                    intent.putExtra("title", getString(R.string.sfd_home_title));
                    intent.putExtra("url", UrlSecurityUtil.getSafeAkUrl(ConfigMe.getInstance().sfdOrderUrl + "?businessNumber=" + childBean.getOrderNo()));
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void footClick(int groupPosition) {
        // Collapsing and re-expanding the group makes the list fetch that group's children again,
        // so the rows under it are rebuilt.
        mExpandableListView.collapseGroup(groupPosition);
        mExpandableListView.expandGroup(groupPosition);
    }
}
