/*
 * Shows the detail of one order: it reads an order number from the launching Intent, fetches the
 * order from the server and spreads the returned bean over a detail header, a progress header and
 * a list adapter. The fetched bean, kept in mOrderDeatailBean, is the shared state: each
 * successful load replaces it, and both the bottom button's label and its click action switch on
 * the bean's status code. A button click, once a page-permission check passes, opens the
 * application screen with the order's fields as extras, shows a popup of apply types, posts a new
 * recommendation, or sends a cancel request followed by a reload. Reloads also happen on
 * pull-to-refresh, on returning to the screen, on tapping the empty/error view and on an event
 * whose cmd is 2004.
 */
package com.kakao.topbroker.control.myorder.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.control.activity.CBaseActivity;
import com.common.rightmanage.PageName;
import com.common.rightmanage.parsexml.SAXOperateXmlRight;
import com.common.support.utils.AbCommonCenter;
import com.common.support.utils.AbUserCenter;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.ApplyVO;
import com.kakao.topbroker.bean.get.ConsultantBean;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.RecommendedBuildingInfo;
import com.kakao.topbroker.bean.get.orderdetail.OrderDeatailBean;
import com.kakao.topbroker.bean.post.AddCustomerAndRecommendBean;
import com.kakao.topbroker.bean.post.PushBuilding;
import com.kakao.topbroker.control.myorder.adapter.OrderDetailAdapter;
import com.kakao.topbroker.control.recommend.activity.RecommendSuccessActivity;
import com.kakao.topbroker.http.apiInterface.TestApi;
import com.kakao.topbroker.support.dialog.ApplyBuyTrunDealDialog;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.utils.AbNameAndGenderUtils;
import com.kakao.topbroker.support.utils.AbQrcodeVisitTools;
import com.kakao.topbroker.support.viewholder.orderapply.ApplyDetailHeader;
import com.kakao.topbroker.viewholder.LayoutOrderProgress;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.intentbuild.AbIntentBuilder;
import com.dorvono.rxlibui.component.overlayout.AbEmptyViewHelper;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;
import com.dorvono.rxlibui.control.mvpbase.activity.DialogBaseActivity;
import com.dorvono.rxlibui.support.helper.IPullRefreshLister;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.helper.PullRefreshHelper;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IPullRefreshLister so the PullRefreshHelper built in initView can call back into
 * onRefresh and onLoadMore.
 */
public class ActOrderDetail extends CBaseActivity implements IPullRefreshLister {
    private RecyclerView xRecyclerView;
    private TextView btn_follow;
    private SwipeRefreshLayout swipe_recyclerview;
    private PullRefreshHelper mPullRefreshHelper;
    private AbEmptyViewHelper abEmptyViewHelper;
    private OrderDetailAdapter mOrderDetailAdapter;
    private LayoutOrderProgress mLayoutOrderProgress;
    private ApplyDetailHeader mApplyDetailHeader;
    /**
     * Null until the first load returns data; the button handler checks it, and the methods
     * reached from that handler read it without a check because they only run after a load.
     */
    private OrderDeatailBean mOrderDeatailBean;
    /**
     * Parsed from the String extra in loadViewLayout; initData and onResume only request the order
     * when it is above zero, while pull-to-refresh and the retry listener send it as it is.
     */
    private long orderNo;
    /**
     * Created on the first showSelectApply call and reused afterwards, with its actions cleared
     * before each show.
     */
    private IMBottomPopup buttomApplyPopup;

    /**
     * The order number travels as a String extra under "orderNo" and is parsed back to a long in
     * loadViewLayout, so callers must pass digits for the screen to load anything.
     */
    public static void startActOrderDetail(Context context, String orderNo) {
        Intent intent = new Intent(context, ActOrderDetail.class);
        intent.putExtra("orderNo", orderNo);
        if (context instanceof Activity) {
            KJActivityManager.create().goTo((Activity) context, intent);
        } else {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws when startActivity is called.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.order_detail_title);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_orderdetail);
        // Read here rather than in initView so orderNo is set before initData uses it.
        orderNo = AbStringUtils.toLong(getIntent().getStringExtra("orderNo"));
    }

    @Override
    protected void initView() {
        xRecyclerView = findView(R.id.xRecyclerView);
        btn_follow = findView(R.id.btn_follow);
        swipe_recyclerview = findView(R.id.swipe_recyclerview);

        // The helper gets this activity as listener, so a swipe on swipe_recyclerview ends in
        // onRefresh.
        mPullRefreshHelper = new PullRefreshHelper(this);
        mPullRefreshHelper.initRefreshView(swipe_recyclerview);

        mApplyDetailHeader = new ApplyDetailHeader();
        View root_detail_header = mApplyDetailHeader.createView(this);

        mOrderDetailAdapter = new OrderDetailAdapter(this);

        mLayoutOrderProgress = new LayoutOrderProgress(false);
        View header_orderprogress = View.inflate(this, R.layout.header_orderprogress, null);// 得到头部的layout内容
        mLayoutOrderProgress.setRootView(header_orderprogress);

        // Header order matters: the detail header goes above the progress header, and both sit
        // before the adapter's items; the third spacing argument is 50dp converted to pixels, the
        // first two are passed as -1.
        RecyclerBuild mRecyclerBuild = new RecyclerBuild(xRecyclerView).setLinerLayout(true)
                .bindAdapter(mOrderDetailAdapter, true).setItemSpace(-1, -1, AbScreenUtil.dip2px(50)).addHeadView(root_detail_header).addHeadView(header_orderprogress);
        // The detail adapter is told how many header views the wrapping adapter added, two here,
        // so its own position handling can allow for them.
        mOrderDetailAdapter.setHeadCount(mRecyclerBuild.getRecyclerAdapterWithHF().getHeadSize());

        abEmptyViewHelper = new AbEmptyViewHelper(findView(R.id.root_layout), this); // 空页面控制类
        mOrderDetailAdapter.setOnAdapterItemListener(new MultiItemTypeRecyclerAdapter.OnAdapterClickListener() {
            @Override
            public void onclick(int id, ViewRecycleHolder holder) {
                // The holder's position counts the header views, so it is mapped back to an index
                // in the detail adapter's own list before the adapter is asked to handle the
                // QR-code click.
                int pos = mRecyclerBuild.getRecyclerAdapterWithHF().getRealPosition(holder.getAdapterPosition());
                if (id == R.id.iv_qrcode) {
                    mOrderDetailAdapter.onQrCodeClick(pos, new ACallBack() {
                        @Override
                        public void onSuccess() {
                            // After the adapter's QR-code flow succeeds, the header is given the
                            // bean's phone list again so it shows the same phones as the rows.
                            mApplyDetailHeader.setPhones(mOrderDeatailBean.getPhones());
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    }, xRecyclerView);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first load shows the empty-view progress state; a zero or negative order number
        // leaves the screen without a request.
        if (orderNo > 0) {
            getOrderDetail(true, String.valueOf(orderNo), false);
        }
        // Kept false so the onResume that follows creation does not send a second request;
        // onResume turns it on for later resumes.
        isRequestOnResume = false;
    }

    private boolean isRequestOnResume = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes reload quietly, without progress or pull state, and only while the user is
        // logged in.
        if (isRequestOnResume && orderNo > 0 && AbUserCenter.getLoginTag()) {
            getOrderDetail(false, String.valueOf(orderNo), false);
        }
        isRequestOnResume = true;
    }

    @Override
    protected void setListener() {
        setOnclickLis(btn_follow, this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_follow:
                // Before the first load returns there is no status code to act on, so the click is
                // ignored.
                if (mOrderDeatailBean != null) {
                    OnFollowBtnclick(mOrderDeatailBean.getStatusCode(), btn_follow);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Passes true as the last argument so commonCall stops the swipe spinner when the request
        // ends.
        getOrderDetail(false, String.valueOf(orderNo), true);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 刷新页面
     */
    private void reflushView() {
        // Does nothing when the load returned no data, leaving the views as they were.
        if (AbPreconditions.checkNotNullRetureBoolean(mOrderDeatailBean)) {
            // The adapter's customer, phone, status, recommend id and QR-code values are set
            // before replaceAll so the rows it binds can read them.
            mOrderDetailAdapter.setParams(mOrderDeatailBean.getCustomerName(), mOrderDeatailBean.getPhones(), mOrderDeatailBean.getBuildingName());
            mOrderDetailAdapter.setRecentRecommendedType(mOrderDeatailBean.getStatusCode());
            mOrderDetailAdapter.setRecommendId(mOrderDeatailBean.getRecommendId());
            mOrderDetailAdapter.setQrCodeBean(mOrderDeatailBean.getQrCode());

            mApplyDetailHeader.setData(mOrderDeatailBean.getCustomerId(), AbNameAndGenderUtils.getCustomerGenderStr(mOrderDeatailBean.getCustomerName(), mOrderDeatailBean.getGender()), mOrderDeatailBean.getBuildingName(), mOrderDeatailBean.getBuildingId(), mOrderDeatailBean);
            mApplyDetailHeader.setPhones(mOrderDeatailBean.getPhones());

            // The progress header gets the device clock in milliseconds as a String together with
            // the stage code.
            mLayoutOrderProgress.setData(System.currentTimeMillis() + "", mOrderDeatailBean.getStageCode());
            mOrderDetailAdapter.replaceAll(mOrderDeatailBean.getDetails());
            // Runs last so the button reflects the status code of the bean just shown.
            setBtnFollow(mOrderDeatailBean.getStatusCode());
        }
    }

    /**
     * 按状态码设置按钮文字和显示
     */
    private void setBtnFollow(int recommendCode) {
        // The background is reset on every call, whatever status code follows.
        btn_follow.setBackgroundResource(R.color.main_color_e50091e8);
        // Each status code listed here has a matching branch in OnFollowBtnclick, so a code added
        // here needs an action there too; the labels and actions are not always paired the same
        // way, for example 72 shows tb_apply_again but its click runs getConsultantList like 15.
        switch (recommendCode) {
            case 11:
                btn_follow.setVisibility(View.VISIBLE);
                // If getIsSupportAppointment is neither 0 nor 1 the button is made visible but
                // keeps whatever text it had before.
                if (mOrderDeatailBean.getIsSupportAppointment() == 0) {
                    btn_follow.setText(R.string.tb_look_apply);
                } else if (mOrderDeatailBean.getIsSupportAppointment() == 1) {
                    btn_follow.setText(getString(R.string.tb_look_preorder));
                }
                break;
            case 80:
            case 81:
            case 82:
                btn_follow.setVisibility(View.VISIBLE);
                btn_follow.setText(getString(R.string.tb_look_preorder_again));
                break;
            case 22:
            case 29:
            case 32:
            case 39:
            case 72:
            case 79:
                btn_follow.setVisibility(View.VISIBLE);
                btn_follow.setText(R.string.tb_apply_again);
                break;
            case 13:
            case 14:
            case 23:
                btn_follow.setVisibility(View.VISIBLE);
                btn_follow.setText(R.string.tb_recommend_again);
                break;
            case 15:
                btn_follow.setVisibility(View.VISIBLE);
                btn_follow.setText(R.string.tb_belong_apply);
                break;
            case 16:
                btn_follow.setVisibility(View.VISIBLE);
                btn_follow.setText(R.string.tb_recommend_cancel_timing);
                break;
            case 21:
            case 31:
            case 41:
            case 42:
            case 49:
            case 51:
            case 52:
            case 59:
            case 61:
            case 62:
            case 69:
            case 71:
                btn_follow.setVisibility(View.VISIBLE);
                btn_follow.setText(R.string.tb_apply_want);
                break;
            case 20:
            case 30:
            case 40:
            case 50:
            case 60:
            case 70:
                btn_follow.setVisibility(View.VISIBLE);
                btn_follow.setText(R.string.tb_apply_cancel);
                break;
            default:
                // Codes not listed hide the button, so OnFollowBtnclick is never reached for them.
                btn_follow.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮动作
     */
    private void OnFollowBtnclick(int recommendCode, View anchorView) {
        // The page-permission check comes before any branch; without the ORDER_OPERATE right the
        // click does nothing further here.
        if (!SAXOperateXmlRight.checkPageRight(this, PageName.ORDER_OPERATE.getValue())) {
            return;
        }

        switch (recommendCode) {
            case 11:
                // For status 11 the action follows the same appointment flag that picked the label
                // in setBtnFollow.
                if (mOrderDeatailBean.getIsSupportAppointment() == 0) {
                    // A QR code whose getIsBgyCustomer is 1 gets a toast instead of the apply
                    // flow; a missing QR code falls through to the phone check.
                    if (mOrderDeatailBean.getQrCode() != null && mOrderDeatailBean.getQrCode().getIsBgyCustomer() == 1) {
                        AbToast.show(R.string.tb_bgy_bus_hint);
                    } else {
                        completePhoneAnGotoApply("2");
                    }
                } else if (mOrderDeatailBean.getIsSupportAppointment() == 1) {
                    completePhoneAnGotoApply("7");
                }
                break;
            case 80:
            case 81:
            case 82:
                completePhoneAnGotoApply("7");
                break;
            // Each pair of codes fixes the dataType handed on: 22 and 29 pass "1", 32 and 39 pass
            // "2", as 11 does without appointment support.
            case 22:
            case 29:
                completePhoneAnGotoApply("1");
                break;
            case 32:
            case 39:
                completePhoneAnGotoApply("2");
                break;
            case 15:
            case 72:
            case 79:
                getConsultantList();
                break;
            case 13:
            case 14:
            case 23:
                postRecommend();
                break;
            case 16:
                cancelScheduleRecommend(mOrderDeatailBean.getRecommendId());
                break;
            case 21:
            case 31:
            case 41:
            case 42:
            case 49:
            case 51:
            case 52:
            case 59:
            case 61:
            case 62:
            case 69:
            case 71:
                // Passes false, so every item in the popup is enabled.
                showSelectApply(anchorView, false);
                break;
            case 20:
            case 30:
            case 40:
            case 50:
            case 60:
            case 70:
                // The confirmation dialog carries the current apply id, which canApply sends only
                // after the user confirms.
                showCancelDialog(mOrderDeatailBean.getCurrentApplyId());
                break;
        }
    }

    /**
     * The action values 4, 5 and 6 added here are read back in mSexPopupClickLis; when
     * showDepositSubmitApply is true, value 4 is shown in grey (#b3b3b3) and disabled while 5 and
     * 6 stay enabled.
     */
    protected void showSelectApply(View mAnchorView, boolean showDepositSubmitApply) {
        if (buttomApplyPopup == null) {
            buttomApplyPopup = new IMBottomPopup(this, -1, -1, mSexPopupClickLis);
        } else {
            // Without clearing, each reuse of the popup would append three more items to the ones
            // already there.
            buttomApplyPopup.cleanAction();
        }

        if (showDepositSubmitApply) {
            buttomApplyPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#b3b3b3>" + BaseLibConfig.getString(R.string.tb_pledge_apply) + "</font>"), false,
                    4, false).setEnable(false));

            buttomApplyPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.tb_buy_apply) + "</font>"), false, 5, false).setEnable(true));
            buttomApplyPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.tb_deal_apply) + "</font>"), false, 6, false).setEnable(true));
        } else {
            buttomApplyPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.tb_pledge_apply) + "</font>"), false, 4, false).setEnable(true));
            buttomApplyPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.tb_buy_apply) + "</font>"), false, 5, false).setEnable(true));
            buttomApplyPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.tb_deal_apply) + "</font>"), false, 6, false).setEnable(true));
        }
        buttomApplyPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + getString(R.string.sys_cancel) + "</font>"));
        // The popup is shown against the anchor view passed in, which is the follow button.
        buttomApplyPopup.showPop(mAnchorView);
    }

    /**
     * Maps popup values to dataType strings: 4 opens the apply screen with "3" and 5 with "4"; 6
     * first asks the server for convertible applies when the status code is 51, 62 or 69, and
     * otherwise opens it with "5".
     */
    IMBottomPopup.OnPopupItemOnClickListener mSexPopupClickLis = new IMBottomPopup.OnPopupItemOnClickListener() {
        @Override
        public void onPopupItemClick(IMActionPopupItem item, int itemPosition) {
            switch (item.mItemValue) {
                case 4:
                    gotoApply("3");
                    break;
                case 5:
                    gotoApply("4");
                    break;
                case 6:
                    if (mOrderDeatailBean.getStatusCode() == 51 ||
                            mOrderDeatailBean.getStatusCode() == 62 ||
                            mOrderDeatailBean.getStatusCode() == 69) {
                        getSubscribeTransList(mOrderDeatailBean.getRecommendId());
                    } else {
                        gotoApply("5");
                    }
                    break;
            }
        }
    };

    /**
     * 获取可转成交的认购列表
     */
    private void getSubscribeTransList(long recommendId) {
        // A non-empty list opens the choice dialog; an empty or missing list falls back to opening
        // the apply screen with dataType "5".
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getSubscribeTransList(recommendId), this.bindToLifecycleDestroy(), new NetSubscriber<List<ApplyVO>>(netWorkLoading) {

            @Override
            public void onNext(KKHttpResult<List<ApplyVO>> result) {
                if (AbPreconditions.checkNotEmptyList(result.getData())) {
                    showBuyToDealDialog(result.getData());
                } else {
                    gotoApply("5");
                }
            }
        });
    }

    /**
     * 显示认购转成交的选择弹窗
     */
    private void showBuyToDealDialog(List<ApplyVO> list) {
        // The dialog is shown before its data is set; the sex name shown comes from the first
        // apply in the list.
        if (AbPreconditions.checkNotEmptyList(list)) {
            final ApplyBuyTrunDealDialog mApplyBuyTrunDealDialog = new ApplyBuyTrunDealDialog(this);
            mApplyBuyTrunDealDialog.show();
            VdsAgent.showDialog((Dialog) mApplyBuyTrunDealDialog);

            mApplyBuyTrunDealDialog.setData(list, mOrderDeatailBean.getCustomerName(), list.get(0).getSexName(), mOrderDeatailBean.getBuildingName());
            mApplyBuyTrunDealDialog.setSureOnclickLis(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mApplyBuyTrunDealDialog.dismiss();
                    // The chosen apply is carried as a tag on the clicked view; when one is found,
                    // customer id, building id, room fields and push time come from it and
                    // "BuyTrunDeal" is true, otherwise the order's own fields are used as in
                    // gotoApply.
                    final ApplyVO applyVO = (ApplyVO) v.getTag(R.id.id_sort_select_tag);
                    if (AbPreconditions.checkNotNullRetureBoolean(applyVO)) {
                        AbIntentBuilder builder = new AbIntentBuilder().context(mContext).activity(ActGotoApplication.class)
                                .extra("dataType", "5")
                                .extra("orderNo", mOrderDeatailBean.getOrderNo())
                                .extra("customerId", applyVO.getCustomerId())
                                .extra("customerName", mOrderDeatailBean.getCustomerName())
                                .extra("bulidName", mOrderDeatailBean.getBuildingName())
                                .extra("buildingId", applyVO.getBuildingId())
                                .extra("recommendId", mOrderDeatailBean.getRecommendId())
                                .extra("roomBlock", applyVO.getRoomBlock())
                                .extra("roomNo", applyVO.getRoomNo())
                                .extra("roomUnit", applyVO.getRoomUnit())
                                .extra("pushTime", applyVO.getCreateTime())
                                .extra("BuyTrunDeal", true)
                                .extra("mOrderDeatailBean", mOrderDeatailBean)
                                .extra("currentTime", AbCommonCenter.getServerSystemTime());
                        // Phones are added only when the list is non-empty, as in the other
                        // navigation paths.
                        if (AbPreconditions.checkNotEmptyList(applyVO.getBrokerCustomerPhone())) {
                            builder.extraSerializableList("PhonesBean", (ArrayList) applyVO.getBrokerCustomerPhone());
                        }
                        KJActivityManager.create().goTo(ActOrderDetail.this, builder.build());
                        // Both branches close ActMyCanApplyList once the apply screen has been
                        // opened.
                        KJActivityManager.create().finishActivity(ActMyCanApplyList.class);
                    } else {
                        AbIntentBuilder builder = new AbIntentBuilder().context(ActOrderDetail.this)
                                .activity(ActGotoApplication.class)
                                .extra("dataType", "5")
                                .extra("orderNo", mOrderDeatailBean.getOrderNo())
                                .extra("recommendId", mOrderDeatailBean.getRecommendId())
                                .extra("customerId", mOrderDeatailBean.getCustomerId())
                                .extra("customerName", mOrderDeatailBean.getCustomerName())
                                .extra("bulidName", mOrderDeatailBean.getBuildingName())
                                .extra("buildingId", mOrderDeatailBean.getBuildingId())
                                .extra("pushTime", mOrderDeatailBean.getCreateTime())
                                .extra("isComeLook", mOrderDeatailBean.getIsComeLook())
                                .extra("mOrderDeatailBean", mOrderDeatailBean)
                                .extra("currentTime", AbCommonCenter.getServerSystemTime());
                        if (AbPreconditions.checkNotEmptyList(mOrderDeatailBean.getPhones())) {
                            builder.extraSerializableList("PhonesBean", (ArrayList) mOrderDeatailBean.getPhones());
                        }
                        KJActivityManager.create().goTo(ActOrderDetail.this, builder.build());
                        KJActivityManager.create().finishActivity(ActMyCanApplyList.class);
                    }
                }
            });
        }
    }

    private void getConsultantList() {
        // Asks for the consultant with 0L as the first argument and this order's number; the apply
        // screen is opened with dataType "6" only when data comes back, and an empty result does
        // nothing.
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getOwnerConsultant(0L, orderNo), this.bindToLifecycleDestroy(), new NetSubscriber<ConsultantBean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<ConsultantBean> result) {
                if (AbPreconditions.checkNotNullRetureBoolean(result.getData())) {
                    AbIntentBuilder builder = new AbIntentBuilder().context(ActOrderDetail.this)
                            .activity(ActGotoApplication.class)
                            .extra("dataType", String.valueOf(6))
                            .extra("orderNo", mOrderDeatailBean.getOrderNo())
                            .extra("recommendId", mOrderDeatailBean.getRecommendId())
                            .extra("customerId", mOrderDeatailBean.getCustomerId())
                            .extra("customerName", mOrderDeatailBean.getCustomerName())
                            .extra("bulidName", mOrderDeatailBean.getBuildingName())
                            .extra("buildingId", mOrderDeatailBean.getBuildingId())
                            .extra("isComeLook", mOrderDeatailBean.getIsComeLook())
                            .extra("pushTime", mOrderDeatailBean.getCreateTime())
                            .extra("mOrderDeatailBean", mOrderDeatailBean)
                            .extra("currentTime", AbCommonCenter.getServerSystemTime());
                    if (AbPreconditions.checkNotEmptyList(mOrderDeatailBean.getPhones())) {
                        builder.extraSerializableList("PhonesBean", (ArrayList) mOrderDeatailBean.getPhones());
                    }
                    // The consultant bean is added on top of the usual order extras.
                    builder.extra("ConsultantBean", result.getData());
                    KJActivityManager.create().goTo(ActOrderDetail.this, builder.build());
                }
            }
        });
    }

    /**
     * 先判断是否需要补全电话，再进行操作
     */
    private void completePhoneAnGotoApply(final String type) {
        // An order without phones gets no action at all.
        if (!AbPreconditions.checkNotEmptyList(mOrderDeatailBean.getPhones())) return;
        // A first phone containing "*" counts as masked; only when the channel config also
        // requires completion does the user get the phone dialog instead of the apply screen.
        if (mOrderDeatailBean.getPhones().get(0).getPhone().contains("*") && FlavorUtils.getInstance().getChannelConfig().needCompletePhoneLook()) {
            AbQrcodeVisitTools.showCompileMobilePhoneDialog(new ACallBack() {
                @Override
                public void onSuccess() {
                    if (!AbStringUtils.isNull(String.valueOf(getData()))) {
                        // The number typed in is prefixed with the phone's getSubfixOfPhone and a
                        // space, so a suffix value "86" with input "12345" sends "86 12345"; this
                        // path updates the phone and does not go on to the apply screen.
                        updateCustomerPhone(mOrderDeatailBean.getPhones().get(0).getSubfixOfPhone() + " " + String.valueOf(getData()));
                    }
                }

                @Override
                public void onError(String msg) {
                }
            }, this, mOrderDeatailBean.getPhones().get(0));
        } else {
            // Unmasked phones, or channels that skip completion, go straight to the apply screen
            // with the given dataType.
            gotoApply(type);
        }
    }

    /**
     * 跳转到申请页面
     */
    private void gotoApply(String type) {
        // Shared by most button paths; only the dataType differs between them, and a null bean
        // means nothing opens.
        if (AbPreconditions.checkNotNullRetureBoolean(mOrderDeatailBean)) {
            AbIntentBuilder builder = new AbIntentBuilder().context(this)
                    .activity(ActGotoApplication.class)
                    .extra("dataType", String.valueOf(type))
                    .extra("orderNo", mOrderDeatailBean.getOrderNo())
                    .extra("recommendId", mOrderDeatailBean.getRecommendId())
                    .extra("customerId", mOrderDeatailBean.getCustomerId())
                    .extra("customerName", mOrderDeatailBean.getCustomerName())
                    .extra("isComeLook", mOrderDeatailBean.getIsComeLook())
                    .extra("bulidName", mOrderDeatailBean.getBuildingName())
                    .extra("buildingId", mOrderDeatailBean.getBuildingId())
                    .extra("pushTime", mOrderDeatailBean.getCreateTime())
                    .extra("mOrderDeatailBean", mOrderDeatailBean)
                    .extra("currentTime", AbCommonCenter.getServerSystemTime());
            if (AbPreconditions.checkNotEmptyList(mOrderDeatailBean.getPhones())) {
                builder.extraSerializableList("PhonesBean", (ArrayList) mOrderDeatailBean.getPhones());
            }
            KJActivityManager.create().goTo(this, builder.build());
        }
    }

    /**
     * 申请中的取消申请
     */
    private void canApply(long applyId) {
        // The request body is a JSON object with one key, "applyId".
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("applyId", applyId);
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().canApply(AbJsonParseUtils.getJsonString(maps)), this.bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> result) {
                // On true the detail is reloaded quietly so the status code and button change;
                // false leaves the screen as it was.
                if (result.getData()) {
                    getOrderDetail(false, String.valueOf(orderNo), false);
                }
            }
        });
    }

    /**
     * Only the positive button sends the cancel request; the negative one just closes the dialog.
     */
    private void showCancelDialog(final long applyId) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.sys_tips).setMessage(R.string.order_apply_cancel_tips).setNegativeButton(R.string.order_apply_cancel_btn1, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.order_apply_cancel_btn2, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The request is sent before the dialog is dismissed; its result arrives later
                // through canApply's subscriber.
                canApply(applyId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 取消报备
     */
    private void cancelScheduleRecommend(long recommendId) {
        // Same pattern as canApply, with a JSON body holding only "recommendId"; a true result
        // reloads the detail.
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("recommendId", recommendId);
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().cancelScheduleRecommend(AbJsonParseUtils.getJsonString(maps)), this.bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> result) {
                if (result.getData()) {
                    getOrderDetail(false, String.valueOf(orderNo), false);
                }
            }
        });
    }

    /**
     * The orderNo parameter hides the field of the same name, so the caller decides which number
     * is requested. isShowProgressBar switches the empty-view loading state on, and
     * isPullToRreflush tells commonCall whether the swipe spinner needs stopping.
     */
    private void getOrderDetail(boolean isShowProgressBar, String orderNo, final boolean isPullToRreflush) {
        if (isShowProgressBar) {
            abEmptyViewHelper.beginRefresh();
        }

        AbRxJavaUtils.toSubscribe(TestApi.getInstance().getOrderDetail(orderNo), this.bindToLifecycleDestroy(), new NetSubscriber<OrderDeatailBean>() {
            @Override
            public void onNext(KKHttpResult<OrderDeatailBean> result) {
                // The bean is replaced before the views are rebuilt, and the server time is stored
                // after, for use by the navigation extras.
                mOrderDeatailBean = result.getData();
                reflushView();
                AbCommonCenter.setServerSystemTime(result.getServerTime());
            }

            @Override
            public void commonCall(Throwable e) {
                super.commonCall(e);
                // The empty-view helper gets mOnClickListener as its retry action, so tapping it
                // starts a new load with progress shown.
                abEmptyViewHelper.endRefreshNotList(e, mOnClickListener);
                // Only pull-to-refresh starts the spinner, so only that path stops it.
                if (isPullToRreflush) {
                    mPullRefreshHelper.stopSwipeRefresh();
                }
            }
        });
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Retries always show the progress state, like the first load.
            getOrderDetail(true, String.valueOf(orderNo), false);
        }
    };

    /**
     * 报备
     */
    private void postRecommend() {
        // Needs at least one phone, since the phone list is sent and its first entry decides
        // needCompleted.
        if (!AbPreconditions.checkNotEmptyList(mOrderDeatailBean.getPhones())) return;
        List<Integer> ids = new ArrayList<>();
        List<PushBuilding> buildingList = new ArrayList<>();
        // The batch holds one customer with one building, the order's own building.
        ids.add(mOrderDeatailBean.getBuildingId());

        // A PushBuilding entry is added only when the order has reception data; otherwise the
        // building list stays empty and only the id list names the building.
        if (mOrderDeatailBean.getBuildingReceptionVO() != null) {
            PushBuilding ppBuilding = new PushBuilding();
            ppBuilding.setReceptionId(mOrderDeatailBean.getBuildingReceptionVO().getReceptionId());
            ppBuilding.setRelationAgentCompanyId(mOrderDeatailBean.getBuildingReceptionVO().getAgentCompanyId());
            ppBuilding.setBuildingId(mOrderDeatailBean.getBuildingId());
            buildingList.add(ppBuilding);
        }

        List<AddCustomerAndRecommendBean> addCustomerAndRecommendBeans = new ArrayList<>();
        AddCustomerAndRecommendBean addCustomerAndRecommendBean = new AddCustomerAndRecommendBean();
        addCustomerAndRecommendBean.setBrokerCustomerPhone(mOrderDeatailBean.getPhones());
        addCustomerAndRecommendBean.setCustomerName(mOrderDeatailBean.getCustomerName());
        addCustomerAndRecommendBean.setGender(mOrderDeatailBean.getGender());
        addCustomerAndRecommendBean.setBuildingIds(ids);
        addCustomerAndRecommendBean.setPushBuildingList(buildingList);
        addCustomerAndRecommendBean.setBrokerId(AbUserCenter.getUser().getBrokerId());
        // 1 when the first phone contains "*", else 0.
        addCustomerAndRecommendBean.setNeedCompleted(mOrderDeatailBean.getPhones().get(0).getPhone().contains("*") ? 1 : 0);

        addCustomerAndRecommendBeans.add(addCustomerAndRecommendBean);
        Gson gson = new Gson();
        AbRxJavaUtils.toSubscribe(TestApi.getInstance().addCustomerAndRecommendProductBatch(gson.toJson(addCustomerAndRecommendBeans), false), this.bindToLifecycleDestroy(), new NetSubscriber<List<RecommendedBuildingInfo>>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<List<RecommendedBuildingInfo>> result) {
                if (AbPreconditions.checkNotEmptyList(result.getData())) {
                    for (RecommendedBuildingInfo data : result.getData()) {
                        // Only results whose last process code is 10 get the response's server
                        // time copied into them.
                        if (data.getLastProcessCode() == 10) {
                            data.setServerTime(result.getServerTime());
                        }
                    }
                    RecommendSuccessActivity.start(ActOrderDetail.this, mOrderDeatailBean.getBuildingName(), result.getData());
                    // This screen closes after the success screen opens; an empty result leaves
                    // the user here.
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 补全电话
     */
    private void updateCustomerPhone(final String phone) {
        // mContext is cast to DialogBaseActivity, which the helper needs for the request.
        AbQrcodeVisitTools.completePhone(mOrderDeatailBean.getRecommendId(), phone, (DialogBaseActivity) mContext, new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> result) {
                if (result.getData()) {
                    // On success the first phone is replaced with the completed number and the
                    // header is redrawn; a false result shows the server's message instead.
                    mOrderDeatailBean.getPhones().get(0).replaceRealPhone(phone);
                    mApplyDetailHeader.setPhones(mOrderDeatailBean.getPhones());
                } else {
                    AbToast.show(result.getMessage());
                }
            }
        });
    }

    @Override
    public void onReceive(BaseResponse mBaseResponse) {
        super.onReceive(mBaseResponse);
        // Event cmd 2004 reloads the detail and clears isRequestOnResume, so the next onResume
        // skips its own reload instead of requesting the order twice.
        if (mBaseResponse.getCmd() == 2004) {
            getOrderDetail(false, String.valueOf(orderNo), false);
            isRequestOnResume = false;
        }
    }
}
