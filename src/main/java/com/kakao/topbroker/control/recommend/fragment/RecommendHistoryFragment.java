/*
 * Shows a paged list of the broker's recommendation records, filtered by status codes taken from
 * the fragment arguments, and lets the user open an order's detail or a visit QR code popup.
 * Loading starts in lazyLoad, or at once from initData when the fragment is marked as the first
 * page; lazyLoad reads the arguments and requests the initial page. Pull-to-refresh, load-more,
 * the empty view's retry click and a broadcast with command 2004 all go through
 * getRecommendHistory, where a response for the initial page number replaces the list and any
 * other page appends. Tapping the QR area may first ask for the customer's full phone before the
 * popup opens.
 */
package com.kakao.topbroker.control.recommend.fragment;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.utils.AbUserCenter;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.club.util.StringUtil;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.BaseNetListBean;
import com.kakao.topbroker.bean.app.QrcodeScanBean;
import com.kakao.topbroker.bean.get.OrderHistoryDetailBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.post.RecommendHistoryParam;
import com.kakao.topbroker.control.myorder.activity.ActOrderDetail;
import com.kakao.topbroker.control.recommend.adapter.RecommendHistoryAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.utils.AbQrcodeVisitTools;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.KkPullLayout;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.List;

/**
 * 推荐记录
 */

public class RecommendHistoryFragment extends CBaseFragment implements IPullRefreshLister {

    /**
     * Argument keys: TYPE holds the serializable list of status codes and TITLE holds the tab
     * title used in the empty-view message.
     */
    private static String TITLE = "title";
    private static String TYPE = "type";

    private KkPullLayout mKkPullLayout;
    private RecyclerView xRecyclerView;
    private PullRefreshHelper mPullRefreshHelper;

    private AbEmptyViewHelper abEmptyViewHelper;
    private RecommendHistoryAdapter recommendHistoryAdapter;

    /**
     * Read from the arguments in lazyLoad, so it is null for any request sent before lazyLoad has
     * run.
     */
    private List<Integer> orderStatus;
    private String title = "";

    /**
     * When true, initData loads immediately and every request omits the status filter.
     */
    private boolean isFirstPage = false;

    public void setFirstPage(boolean firstPage) {
        isFirstPage = firstPage;
    }

    @Override
    protected int loadView() {
        return R.layout.fragment_recommend_history;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initView(View root) {
        mKkPullLayout = findView(root, R.id.mKkPullLayout);
        xRecyclerView = findView(root, R.id.xRecyclerView);
        // The helper supplies the page size and the initial and next page numbers that every
        // request uses.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);

        mPullRefreshHelper.initRefreshView(mKkPullLayout);

        // Wraps the pull layout so the empty or error state can be shown after each request
        // finishes.
        abEmptyViewHelper = new AbEmptyViewHelper(mKkPullLayout, getActivity());

        recommendHistoryAdapter = new RecommendHistoryAdapter(mContext);

        // The builder wraps the adapter with header/footer support. Its header count is subtracted
        // in the click handler so that positions index the data list.
        final RecyclerBuild mRecyclerBuild = new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true).bindAdapter(recommendHistoryAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(15), AbScreenUtil.dip2px(10), -1);


        recommendHistoryAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int viewId, ViewRecycleHolder holder) {
                // The adapter position counts header rows, so subtracting the head size gives the
                // index into getDatas(); e.g. with one header, adapter position 3 becomes data
                // index 2.
                final int pos = holder.getAdapterPosition() - mRecyclerBuild.getRecyclerAdapterWithHF().getHeadSize();
                if (viewId == R.id.rl_right) {
                    OrderHistoryDetailBean orderHistoryDetailBean = recommendHistoryAdapter.getDatas().get(pos);
                    // Items without QR data ignore the tap.
                    if (orderHistoryDetailBean.getQrCode() == null) return;


                    String qrCode = AbPreconditions.checkNotEmptyList(orderHistoryDetailBean.getBrokerCustomerPhone()) ? "" + String.valueOf(orderHistoryDetailBean.getBrokerCustomerPhone().get(0).getSubfixOfPhone()) : "";
                    // The default popup payload is the JSON of the QR's building, broker, id and
                    // type values, each converted to a string.
                    QrcodeScanBean qrcodeScanBean = new QrcodeScanBean();
                    qrcodeScanBean.setF_BuildingKid(String.valueOf(orderHistoryDetailBean.getQrCode().getBuildingId()));
                    qrcodeScanBean.setF_WeiXinBrokerKid(String.valueOf(orderHistoryDetailBean.getQrCode().getWeiXinBrokerId()));
                    qrcodeScanBean.setKid(String.valueOf(orderHistoryDetailBean.getQrCode().getkId()));
                    qrcodeScanBean.setType(String.valueOf(orderHistoryDetailBean.getQrCode().getType()));

                    String qrcodeJson = "" + AbJsonParseUtils.getJsonString(qrcodeScanBean);
                    // When the flag equals 1, the server-supplied QR string replaces the JSON
                    // payload. If that string is blank, a hint toast is shown and no popup opens.
                    if (orderHistoryDetailBean.getQrCode().getIsBgyCustomer() == 1) {
                        qrcodeJson = orderHistoryDetailBean.getQrCode().getQrCode();
                        if (StringUtil.isNull(qrcodeJson)) {
                            AbToast.show(R.string.tb_bgy_hint);
                            return;
                        }
                    }

                    if (AbPreconditions.checkNotEmptyList(orderHistoryDetailBean.getBrokerCustomerPhone())) {
                        PhonesBean phonesBean = orderHistoryDetailBean.getBrokerCustomerPhone().get(0);
                        // Phone completion is asked for only when the first phone needs it and the
                        // channel config requires it; otherwise control falls through to show the
                        // popup directly.
                        if (phonesBean.isNeedCompletePhone() && FlavorUtils.getInstance().getChannelConfig().needCompletePhoneLook()) {
                            // The final copy is needed because the anonymous callback captures it
                            // and qrcodeJson itself is reassigned above.
                            final String qrcode = qrcodeJson;
                            AbQrcodeVisitTools.showCompileMobilePhoneDialog(new ACallBack(){
                                @Override
                                public void onSuccess() {
                                    // In the dialog's success callback, getData() holds the
                                    // entered phone, which is sent to the server together with the
                                    // recommend id.
                                    AbQrcodeVisitTools.completePhone(orderHistoryDetailBean.getRecommendId(),
                                            getData().toString(), RecommendHistoryFragment.this,
                                            new NetSubscriber<Boolean>(netWorkLoading) {
                                                @Override
                                                public void onNext(KKHttpResult<Boolean> result) {
                                                    // On a true result, the item's first phone is
                                                    // replaced with the entered number and the list is
                                                    // redrawn before the popup opens, so both the row
                                                    // and the popup show the completed phone.
                                                    if (result.getData()) {
                                                        orderHistoryDetailBean.getBrokerCustomerPhone().get(0).replaceRealPhone(String.valueOf(getData()));
                                                        recommendHistoryAdapter.notifyDataSetChanged();
                                                        showQrCodePop(orderHistoryDetailBean, qrcode);
                                                    } else {
                                                        AbToast.show(result.getMessage());
                                                    }
                                                }
                                            });
                                }

                                @Override
                                public void onError(String message) {

                                }
                            }, (Activity) mContext,recommendHistoryAdapter.getDatas().get(pos).getBrokerCustomerPhone().get(0));
                            // Returning here keeps the popup closed until the phone is completed;
                            // it opens only from the success path above.
                            return;
                        }
                    }

                    showQrCodePop(orderHistoryDetailBean, qrcodeJson);

                } else if (viewId == holder.getConvertView().getId()) {
                    OrderHistoryDetailBean orderSaleDetailBean = recommendHistoryAdapter.getDatas().get(pos);

                    ActOrderDetail.startActOrderDetail(getActivity(), String.valueOf(orderSaleDetailBean.getOrderNo()));
                }
            }
        });
    }

    /**
     * Every popup field comes from the item that was tapped; the phone is its first entry, or
     * blank when it has none.
     */
    private void showQrCodePop(OrderHistoryDetailBean bean, String qrcode) {
        AbQrcodeVisitTools.showQrcodeVisitPop((Activity) mContext, bean.getRecommendId(), bean.getCustomerName(),
                AbPreconditions.checkNotEmptyList(bean.getBrokerCustomerPhone()) ? bean.getBrokerCustomerPhone().get(0).getVisiablePhone() : "",
                bean.getBuildingName(), bean.getLastProcessText(), qrcode, mKkPullLayout);
    }

    /**
     * Retry listener handed to the empty view; it reloads the initial page without a loading
     * dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            getRecommendHistory(false, orderStatus, mPullRefreshHelper.getInitPageNum());
        }
    };

    @Override
    protected void initData() {
        // Fragments that are not the first page wait for the base class to call lazyLoad.
        if (isFirstPage) {
            lazyLoad();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The arguments are read here rather than in initView, so the filter and title are set
        // right before the first request.
        orderStatus = (List<Integer>) getArguments().getSerializable(TYPE);
        title = getArguments().getString(TITLE);
        // Only this first load shows the loading dialog; refresh, load-more, retry and the
        // broadcast all pass false.
        getRecommendHistory(true, orderStatus, mPullRefreshHelper.getInitPageNum());

    }

    @Override
    public void onLoadMore() {
        // Asks the helper for the next page number, and onNext appends the result because that
        // number differs from the initial one.
        getRecommendHistory(false, orderStatus, mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        getRecommendHistory(false, orderStatus, mPullRefreshHelper.getInitPageNum());

    }

    /**
     * Builds the request parameters, sets the empty-view message for this tab and posts the
     * parameters as JSON. The pageNum passed in decides whether the response replaces the list or
     * appends to it.
     */
    private void getRecommendHistory(boolean showLoading, List<Integer> lastProcessCodes, final int pageNum) {

        Gson gson = new Gson();

        RecommendHistoryParam recommendHistoryParam = new RecommendHistoryParam();

        // The status filter is sent only by fragments that are not the first page and have a
        // non-empty code list, so the first-page fragment always requests unfiltered.
        if (!isFirstPage && AbPreconditions.checkNotEmptyList(lastProcessCodes)) {
            recommendHistoryParam.setLastProcessCodes(lastProcessCodes);
        }
        recommendHistoryParam.setPageSize(mPullRefreshHelper.getPageSize());
        recommendHistoryParam.setPageIndex(pageNum);
        // Records are fetched for the currently logged-in broker.
        recommendHistoryParam.setBrokerId(AbUserCenter.getUser().getBrokerId());
        gson.toJson(recommendHistoryParam);

        // For the "all" tab the empty message is formatted with a blank in place of the title; any
        // other tab inserts its own title into the same template.
        if (title.equals(BaseLibConfig.getString(R.string.sys_all))) {
            abEmptyViewHelper.setEmtyViewData(String.format(BaseLibConfig.getString(R.string.tb_customer_empty), ""), R.drawable.common_network_nodata);
        } else {
            abEmptyViewHelper.setEmtyViewData(String.format(BaseLibConfig.getString(R.string.tb_customer_empty), title), R.drawable.common_network_nodata);
        }


        // The subscription is tied to the destroy lifecycle, and a loading dialog is shown only
        // when showLoading is true.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getRecommendationList(gson.toJson(recommendHistoryParam)),
                bindToLifecycleDestroy(),
                new NetSubscriber<BaseNetListBean<OrderHistoryDetailBean>>(showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<OrderHistoryDetailBean>> baseNetListBeanKKHttpResult) {
                        // When pageNum equals the initial page, the items replace the adapter data
                        // and the helper is told this was a refresh; otherwise they are appended
                        // as the next page.
                        if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                            recommendHistoryAdapter.replaceAll(baseNetListBeanKKHttpResult.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, baseNetListBeanKKHttpResult.getData().getItems(), mKkPullLayout);
                        } else {
                            recommendHistoryAdapter.addAll(baseNetListBeanKKHttpResult.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, baseNetListBeanKKHttpResult.getData().getItems(), mKkPullLayout);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                        // On failure the helper updates the pull layout's refresh and load state
                        // from the error.
                        mPullRefreshHelper.listViewNotifyDataSetChanged(t, mKkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable t) {
                        super.commonCall(t);
                        // The empty view chooses between the list, the empty state and the error
                        // state from the adapter's current data and the error, wiring in the retry
                        // listener.
                        abEmptyViewHelper.endRefresh(recommendHistoryAdapter.getDatas(), t, onClickListener);
                    }
                });
    }

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        // A broadcast with command 2004 silently reloads the initial page with the current filter.
        if (response.getCmd() == 2004) {
            getRecommendHistory(false, orderStatus, mPullRefreshHelper.getInitPageNum());
        }
    }

}
