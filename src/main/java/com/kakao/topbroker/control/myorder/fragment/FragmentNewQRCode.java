/*
 * Lists the current broker's recommendation records for two fixed process codes in a paged
 * pull-to-refresh list. A tapped row opens the order detail, and a tapped QR area shows a visit QR
 * code for that record. getRecommendHistory serializes a RecommendHistoryParam with Gson and
 * replaces the adapter data for the initial page or appends it for later pages. initData, refresh,
 * load-more, the empty view's retry and event command 2004 all call it. Before the code is shown,
 * the user may be asked to complete the customer's phone, which is posted to the server first.
 * Item actions index the adapter data by holder position minus the header count.
 */
package com.kakao.topbroker.control.myorder.fragment;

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
import com.kakao.topbroker.bean.get.QrCodeBean;
import com.kakao.topbroker.bean.post.RecommendHistoryParam;
import com.kakao.topbroker.control.myorder.activity.ActOrderDetail;
import com.kakao.topbroker.control.myorder.adapter.VisitQrcodeAdapter;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.utils.AbQrcodeVisitTools;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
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
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.ArrayList;

public class FragmentNewQRCode extends CBaseFragment implements IPullRefreshLister {
    private RecyclerView xRecyclerView;
    private VisitQrcodeAdapter visitQrcodeAdapter;
    private PullRefreshHelper mPullRefreshHelper;
    private KkPullLayout kkPullLayout;

    private AbEmptyViewHelper abEmptyViewHelper;

    @Override
    protected int loadView() {
        return R.layout.fragment_qrcode;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView(View rootView) {


        kkPullLayout = (KkPullLayout) findView(rootView, R.id.kkPullLayout);
        xRecyclerView = (RecyclerView) findView(rootView, R.id.xRecyclerView);
        // The helper supplies the page size and page numbers that getRecommendHistory sends, and
        // it calls back into onRefresh and onLoadMore.
        mPullRefreshHelper = new PullRefreshHelper(14, 1, this);
        mPullRefreshHelper.initRefreshView(kkPullLayout);

        abEmptyViewHelper = new AbEmptyViewHelper(kkPullLayout, getActivity());

        visitQrcodeAdapter = new VisitQrcodeAdapter(mContext);

        // Kept in a final local so the click listener can read the header count from the wrapping
        // RecyclerAdapterWithHF.
        final RecyclerBuild  mRecyclerBuild=  new RecyclerBuild(xRecyclerView)
                .setLinerLayout(true)
                .bindAdapter(visitQrcodeAdapter, true)
                .setItemSpaceWithMargin(AbScreenUtil.dip2px(15), 1, -1);
        visitQrcodeAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {

            @Override
            public void onclick(int v, final ViewRecycleHolder holder) {
                // Adapter positions include header rows, so the header count is subtracted to
                // index getDatas(). With one header, adapter position 3 maps to data index 2.
                final int position = holder.getAdapterPosition()-mRecyclerBuild.getRecyclerAdapterWithHF().getHeadSize();
                if (v == R.id.ll_qrcode) {//再次生成二维码
                    QrCodeBean qrCodeBean = visitQrcodeAdapter.getDatas().get(position).getQrCode();
                    // A record without QR data ignores the QR click.
                    if(qrCodeBean==null){
                        return;
                    }
                    // Suffix of the first customer phone, or "" when there is none. It is later
                    // joined to the entered number with a space, so suffix 12 and input 345 send
                    // "12 345".
                    final String subPhone=AbPreconditions.checkNotEmptyList(visitQrcodeAdapter.getDatas().get(position).getBrokerCustomerPhone())
                            ? ""+visitQrcodeAdapter.getDatas().get(position).getBrokerCustomerPhone().get(0).getSubfixOfPhone() : "";

                    // The default code text is the JSON of the building, broker, record and type
                    // ids, each turned into a string by concatenating it with "".
                    QrcodeScanBean qrcodeScanBean=new QrcodeScanBean();
                    qrcodeScanBean.setF_BuildingKid(""+qrCodeBean.getBuildingId());
                    qrcodeScanBean.setF_WeiXinBrokerKid(""+qrCodeBean.getWeiXinBrokerId());
                    qrcodeScanBean.setKid(""+qrCodeBean.getkId());
                    qrcodeScanBean.setType(""+qrCodeBean.getType());
                    String qrcodeJson=""+ AbJsonParseUtils.getJsonString(qrcodeScanBean);
                    // When getIsBgyCustomer() is 1, the record's own QR string replaces the JSON.
                    // If that string is empty, tb_bgy_hint is shown and no code appears.
                    if(qrCodeBean.getIsBgyCustomer()==1){
                        qrcodeJson=qrCodeBean.getQrCode();
                        if (StringUtil.isNull(qrcodeJson)) {
                            AbToast.show(R.string.tb_bgy_hint);
                            return;
                        }
                    }

                    // Final copy of the chosen code text, so the nested callbacks can use it.
                    final String qrcodeJson_S=qrcodeJson;
                    // With no customer phone nothing is shown. This check also ensures that
                    // showVisitQrcode's get(0) always finds an element.
                    if (AbPreconditions.checkNotEmptyList(visitQrcodeAdapter.getDatas().get(position).getBrokerCustomerPhone())) {

                          // Phone completion is asked only when the first phone needs it and the
                          // channel config enables the option. Otherwise the code is shown
                          // immediately.
                          if (visitQrcodeAdapter.getDatas().get(position).getBrokerCustomerPhone().get(0).isNeedCompletePhone() && FlavorUtils.getInstance().getChannelConfig().needCompletePhoneLook()) {//是否打开真实电话需求补全
                              AbQrcodeVisitTools.showCompileMobilePhoneDialog(new ACallBack() {
                                  @Override
                                  public void onSuccess() {
                                      // The dialog callback's getData() holds the number the user
                                      // entered.
                                      String realPhoneNumber=String.valueOf(getData());
                                      // Posts the record's recommendId with the combined phone.
                                      // mContext must be a DialogBaseActivity for this cast to
                                      // succeed.
                                      AbQrcodeVisitTools.completePhone(visitQrcodeAdapter.getDatas().get(position).getRecommendId(), subPhone +" " +realPhoneNumber, (DialogBaseActivity) mContext, new NetSubscriber<Boolean>(netWorkLoading) {
                                          @Override
                                          public void onNext(KKHttpResult<Boolean> response) {
                                              // On true, the local first phone is updated with the
                                              // entered number and the list is redrawn before the
                                              // code appears. On false, the server message is
                                              // shown and no code appears.
                                              if(response.getData()){
                                                  visitQrcodeAdapter.getDatas().get(position).getBrokerCustomerPhone().get(0).replaceRealPhone(realPhoneNumber);
                                                  visitQrcodeAdapter.notifyDataSetChanged();
                                                  showVisitQrcode(position,qrcodeJson_S);
                                              }else{
                                                  AbToast.show(response.getMessage());
                                              }
                                          }
                                      });
                                  }

                                  @Override
                                  public void onError(String message) {

                                  }
                              }, (Activity) mContext, visitQrcodeAdapter.getDatas().get(position).getBrokerCustomerPhone().get(0));
                          }else{
                              showVisitQrcode(position,qrcodeJson);
                          }



                    }
                }else if(v== holder.getConvertView().getId()){
                    OrderHistoryDetailBean orderHistoryDetailBean =visitQrcodeAdapter.getDatas().get(position);
                    ActOrderDetail.startActOrderDetail(getActivity(), String.valueOf(orderHistoryDetailBean.getOrderNo()));
                }
            }
        });
    }

    @Override
    protected void initData() {
        getRecommendHistory(true, mPullRefreshHelper.getInitPageNum());
    }

    @Override
    public void onLoadMore() {
        getRecommendHistory(false, mPullRefreshHelper.getLoadMorePageNum());
    }

    @Override
    public void onRefresh() {
        getRecommendHistory(false, mPullRefreshHelper.getInitPageNum());
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Puts the empty view back into its refreshing state, then reloads the initial page
            // without a loading indicator.
            abEmptyViewHelper.beginRefresh();
            getRecommendHistory(false, mPullRefreshHelper.getInitPageNum());
        }
    };

    /**
     * Builds the QR popup from the record's id, name, first visible phone, building, last process
     * text and the given code text. Callers ensure the record has at least one phone.
     */
    private void showVisitQrcode(int position,String qrcode) {
        AbQrcodeVisitTools.showQrcodeVisitPop((Activity) mContext, visitQrcodeAdapter.getDatas().get(position).getRecommendId(),
                visitQrcodeAdapter.getDatas().get(position).getCustomerName(),
                visitQrcodeAdapter.getDatas().get(position).getBrokerCustomerPhone().get(0).getVisiablePhone(),
                visitQrcodeAdapter.getDatas().get(position).getBuildingName(),
                visitQrcodeAdapter.getDatas().get(position).getLastProcessText(),
                qrcode, kkPullLayout);
    }


    /**
     * Loads one page of recommendation records. The page number decides whether the list is
     * replaced or extended, and showLoading decides whether netWorkLoading is passed.
     */
    private void getRecommendHistory(final boolean showLoading, final int pageNum) {
        Gson gson = new Gson();
        RecommendHistoryParam param = new RecommendHistoryParam();
        ArrayList<Integer> lastProcessCodes = new ArrayList<>();
        // Only records whose last process code is 11 or 81 are requested.
        lastProcessCodes.add(new Integer(11));
        lastProcessCodes.add(new Integer(81));
        param.setLastProcessCodes(lastProcessCodes);
        param.setPageSize(mPullRefreshHelper.getPageSize());
        param.setPageIndex(pageNum);
        // Throws NumberFormatException if the stored broker id is not a number.
        param.setBrokerId(Integer.parseInt(AbUserCenter.getBrokerID()));

        gson.toJson(param);
        // The request body is the param serialized as a JSON string.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getRecommendationList(gson.toJson(param)), bindToLifecycleDestroy(),
                new NetSubscriber<BaseNetListBean<OrderHistoryDetailBean>>(showLoading ? netWorkLoading : null) {
                    @Override
                    public void onNext(KKHttpResult<BaseNetListBean<OrderHistoryDetailBean>> response) {
                        // The initial page replaces the list and reports a refresh to the helper.
                        // Later pages append and report a load-more.
                        if (pageNum == mPullRefreshHelper.getInitPageNum()) {
                            visitQrcodeAdapter.replaceAll(response.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(true, response.getData().getItems(), kkPullLayout);
                        } else {
                            visitQrcodeAdapter.addAll(response.getData().getItems());
                            mPullRefreshHelper.listViewNotifyDataSetChanged(false, response.getData().getItems(), kkPullLayout);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mPullRefreshHelper.listViewNotifyDataSetChanged(e, kkPullLayout);
                    }

                    @Override
                    public void commonCall(Throwable e) {
                        super.commonCall(e);
                        // Hands the current data and the error to the empty-view helper, with
                        // onClickListener as its retry action.
                        abEmptyViewHelper.endRefresh(visitQrcodeAdapter.getDatas(), e, onClickListener);
                    }
                });

    }


    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        // Event command 2004 reloads the initial page without a loading indicator, after the base
        // class has handled the event.
        if (response.getCmd() == 2004) {
            getRecommendHistory(false, mPullRefreshHelper.getInitPageNum());
        }
    }

}
