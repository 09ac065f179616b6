/*
 * Shows one cooperation between a house-side broker and a customer-side broker, and lets the
 * current broker act on it. The intent carries either a cooperation id or a demand id. initData
 * fetches the detail by whichever one is positive, and every response goes through refreshUI.
 * refreshUI stores the response in detail, takes cooperationId from the server, works out which
 * side the user is on, and rebuilds texts, amounts and buttons from the status. Clicks reach
 * changeState, which posts an operation and on success fetches the detail again by cooperationId,
 * so the screen always redraws from server data; two bus events trigger the same re-fetch.
 */
package com.kakao.second.cooperation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbTypeUtils;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.CooperationBrokerInfo;
import com.kakao.second.bean.CustomerSideDemandVO;
import com.kakao.second.bean.HouseSideDemandVO;
import com.kakao.second.bean.ShCooperationInfoVO;
import com.kakao.second.bean.ShCooperationProcessDetailVO;
import com.kakao.second.cooperation.utils.CooperationType;
import com.kakao.second.cooperation.utils.CooperationUtils;
import com.kakao.second.http.SecondApiManager;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.LocaleUtils;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonPickPopWinLoop;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.obratro.im.activity.IMActivity;
import com.obratro.im.db.HxToNimDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合作详情
 */
public class CooperationDetailActivity extends CBaseActivity {
    /**
     * View references bound once in initView; refreshUI and onClick use them and assume initView
     * has already run.
     */
    private ScrollView mScrollView;
    private TextView mTvTag;
    private TextView mTvState;
    private TextView mTvSuccessMoney;
    private TextView mTextView3;
    private TextView mTvSuccessEvaluate;
    private TextView mTvSellName;
    private TextView mTvSellHouse;
    private TextView mTvBuyName;
    private TextView mTvBuyHouse;
    private TextView mTvRate;
    private TextView mTvProportion;
    private TextView mTvHouseBrokerage;
    private TextView mTvCustomerBrokerage;
    private TextView mTvSuccessAllMoneyTitle;
    private TextView mTvSuccessAllMoney;
    private TextView mTvSuccessRate;
    private TextView mTvSuccessHouseBrokerage;
    private TextView mTvSuccessCustomerBrokerage;
    private TextView mTvSuccessLoan;
    private TextView mTvSuccessTransfer;
    private TextView mTvRemark;
    private TextView mTvIm;
    private TextView mTvPhone;
    private Button mBtnCancel;
    private LinearLayout mLlAgree;
    private Button mBtnDisagree;
    private Button mBtnAgree;
    private LinearLayout mLlLook;
    private Button mBtnLook;
    private Button mApplyHouse;
    private LinearLayout mLlQr;
    private Button mBtnQr;
    private Button mApplyCustomer;
    private TextView mTvNo;
    private TextView mTvTime;
    private TextView mTvLookAssess;
    private Button mBtnCloseState;
    private TextView mTvComplaint;
    private LinearLayout mLlComplaint;

    private RelativeLayout mRlLoan;
    private RelativeLayout mRlTransfer;

    /**
     * Section containers that refreshUI hides as a group and then shows again according to the
     * cooperation status.
     */
    private View mLayoutSuccessHead;
    private View mLayoutSuccessBefore;
    private View mLayoutSuccess;
    private View mLayoutButton;

    /**
     * Reason codes sent as operationReasonType when a deal is rejected; index i pairs with
     * reasonRes[i], so both arrays must keep the same length and order.
     */
    int[] reasonCode = new int[]{401, 402, 403, 404};
    /**
     * Labels shown in the rejection picker; getReason loops over this array's length and reads
     * reasonCode at the same index, so a shorter reasonCode array would throw.
     */
    int[] reasonRes = new int[]{
            R.string.assistant_disagree_reason_1,
            R.string.assistant_disagree_reason_2,
            R.string.assistant_disagree_reason_3,
            R.string.assistant_disagree_reason_4
    };

    //我的合作id
    private long cooperationId;
    /**
     * Set only from the "demandId" extra; used only when no positive cooperation id was passed.
     */
    private long demandId;
    /**
     * Which side the current broker is on, from CooperationUtils.getSelfType; stays 0 until the
     * first complete response, and a negative value stops refreshUI before the content is shown.
     */
    private int selfType = 0;
    /**
     * Cooperation type from the server, -1 until refreshUI sets it; isRent on this value switches
     * the tag, the price units and the loan/transfer rows.
     */
    private int cooperationType = -1;


    /**
     * 入口
     *
     * @param context
     * @param cooperationId 跳转参数
     */
    public static void startSelf(Context context, long cooperationId) {
        // The id goes under the key "id", which initData reads with a default of 0.
        Intent intent = new Intent(context, CooperationDetailActivity.class);
        intent.putExtra("id", cooperationId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen by demand; initData uses this only when "id" is absent or not positive, and
     * the real cooperation id then arrives with the response.
     */
    public static void startSelfWithDemandId(Context context, long demandId) {
        Intent intent = new Intent(context, CooperationDetailActivity.class);
        intent.putExtra("demandId", demandId);
        context.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        // Transparent bar with white title and right text over a blue status bar; the right text
        // itself is set only in refreshUI, once a complete detail has arrived.
        headerBar = new HeaderBar(this)
                .setTitle("")
                .setNavigationBackButton(R.drawable.common_back_btn_white)
                .setBackgroundColor(getResources().getColor(R.color.transparent))
                .setStatusBarColor(getResources().getColor(R.color.sys_blue))
                .setLineVisibility(View.GONE);
        headerBar.getTitle().setTextColor(getResources().getColor(R.color.sys_white));
        headerBar.getRightText().setTextColor(getResources().getColor(R.color.sys_white));
        headerBar.setTitle(getString(R.string.assistant_activity_title_2));
    }

    @Override
    protected void loadViewLayout() {
        // The layout must hold every id that initView looks up, or findViewById returns null and
        // later calls throw.
        setContentView(R.layout.activity_assistant_cooperation);
    }

    @Override
    protected void initView() {
        // Plain casts with no checks; each id must match the widget type in
        // activity_assistant_cooperation.
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mTvSuccessMoney = (TextView) findViewById(R.id.tv_success_money);
        mTextView3 = (TextView) findViewById(R.id.textView3);
        mTvSuccessEvaluate = (TextView) findViewById(R.id.tv_success_evaluate);
        mTvSellName = (TextView) findViewById(R.id.tv_sell_name);
        mTvSellHouse = (TextView) findViewById(R.id.tv_sell_house);
        mTvBuyName = (TextView) findViewById(R.id.tv_buy_name);
        mTvBuyHouse = (TextView) findViewById(R.id.tv_buy_house);
        mTvRate = (TextView) findViewById(R.id.tv_rate);
        mTvProportion = (TextView) findViewById(R.id.tv_proportion);
        mTvHouseBrokerage = (TextView) findViewById(R.id.tv_house_brokerage);
        mTvCustomerBrokerage = (TextView) findViewById(R.id.tv_customer_brokerage);
        mTvSuccessAllMoneyTitle = (TextView) findViewById(R.id.tv_success_all_money_title);
        mTvSuccessAllMoney = (TextView) findViewById(R.id.tv_success_all_money);
        mTvSuccessRate = (TextView) findViewById(R.id.tv_success_rate);
        mTvSuccessHouseBrokerage = (TextView) findViewById(R.id.tv_success_house_brokerage);
        mTvSuccessCustomerBrokerage = (TextView) findViewById(R.id.tv_success_customer_brokerage);
        mTvSuccessLoan = (TextView) findViewById(R.id.tv_success_loan);
        mTvSuccessTransfer = (TextView) findViewById(R.id.tv_success_transfer);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mTvIm = (TextView) findViewById(R.id.tv_im);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mLlAgree = (LinearLayout) findViewById(R.id.ll_agree);
        mBtnDisagree = (Button) findViewById(R.id.btn_disagree);
        mBtnAgree = (Button) findViewById(R.id.btn_agree);
        mLlLook = (LinearLayout) findViewById(R.id.ll_look);
        mBtnLook = (Button) findViewById(R.id.btn_look);
        mApplyHouse = (Button) findViewById(R.id.btn_apply_deal_house);
        mLlQr = (LinearLayout) findViewById(R.id.ll_qr);
        mBtnQr = (Button) findViewById(R.id.btn_qr);
        mApplyCustomer = (Button) findViewById(R.id.btn_apply_deal_customer);
        mTvNo = (TextView) findViewById(R.id.tv_no);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvLookAssess = (TextView) findViewById(R.id.tv_look_assess);
        mBtnCloseState = (Button) findViewById(R.id.btn_close_state);
        mTvComplaint = (TextView) findViewById(R.id.tv_complaint);
        mLlComplaint = (LinearLayout) findViewById(R.id.ll_complaint);
        mRlLoan = (RelativeLayout) findViewById(R.id.rl_loan);
        mRlTransfer = (RelativeLayout) findViewById(R.id.rl_transfer);

        // Kept as plain View because refreshUI only toggles their visibility.
        mLayoutSuccessHead = findViewById(R.id.layout_success_head);
        mLayoutSuccessBefore = findViewById(R.id.layout_before_success);
        mLayoutSuccess = findViewById(R.id.layout_success);
        mLayoutButton = findViewById(R.id.layout_button);
    }

    @Override
    protected void initData() {
        // Both extras default to 0, so an extra that is absent counts as not given.
        cooperationId = getIntent().getLongExtra("id", 0);
        demandId = getIntent().getLongExtra("demandId", 0);
        // Cooperation id wins when both are positive; if neither is positive, no request is made
        // and the screen is never filled.
        if (cooperationId > 0) {
            getCooperationDetails();
        } else if (demandId > 0) {
            getCooperationDetailsWithDemandId();
        }
    }

    @Override
    protected void setListener() {
        // All clicks go to this activity's onClick; the header's right text is wired later in
        // refreshUI.
        mTvSuccessEvaluate.setOnClickListener(this);
        mTvIm.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnDisagree.setOnClickListener(this);
        mBtnAgree.setOnClickListener(this);
        mBtnLook.setOnClickListener(this);
        mApplyHouse.setOnClickListener(this);
        mBtnQr.setOnClickListener(this);
        mApplyCustomer.setOnClickListener(this);
        mTvLookAssess.setOnClickListener(this);
        mTvComplaint.setOnClickListener(this);
    }

    @Override
    public void onReceive(BaseResponse response) {
        super.onReceive(response);
        // Either of these two event codes makes the screen re-fetch by the current cooperationId.
        if (response.getWhat() == 40001 ||
                response.getWhat() == 40002) {
            getCooperationDetails();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Analytics hook, called before any click is handled.
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            //头部右边
            case R.id.rl_header_right:
                // The header right text is attached only after a detail arrives, but detail can
                // still be null here, so it is checked first.
                if (detail != null) {
                    int status = detail.getCooperationInfo().getStatus();
                    // For the initial, cancelled, rejected, force-cancelled and deal-agreed
                    // statuses the record screen is opened with false; for any other status it
                    // gets true.
                    if (status == CooperationType.STATE_COOPERATION ||
                            status == CooperationType.STATE_COOPERATION_CANCEL ||
                            status == CooperationType.STATE_COOPERATION_DISAGREE ||
                            status == CooperationType.STATE_COOPERATION_FORCE_CANCEL ||
                            status == CooperationType.STATE_DEAL_AGREE) {
                        CooperationRecordActivity.startSelf(CooperationDetailActivity.this, cooperationId, false);
                    } else {
                        CooperationRecordActivity.startSelf(CooperationDetailActivity.this, cooperationId, true);
                    }
                }
                break;
            //拒绝合作
            case R.id.btn_disagree:
                // Any status numerically at or above STATE_DEAL counts as the deal stage, so the
                // same button rejects a deal (with a reason) or rejects the cooperation (without
                // one).
                if (detail.cooperationInfo.status >= CooperationType.STATE_DEAL) {
                    // The picker is filled from getReason, so selectOption is one of the
                    // reasonCode values as a string, for example "402".
                    AbPickerUtils.showCommonPicker(this, getString(R.string.assistant_disagree_title), new CommonPickPopWinLoop.OnPickCompletedListener() {
                        @Override
                        public void onPickCompleted(String selectOption, String optionName) {
                            //拒绝原因
                            Map<String, Object> para = new HashMap<>();
                            try {
                                // If parsing fails, the stack trace is printed and the map goes
                                // out without operationReasonType; the rejection is still sent.
                                para.put("operationReasonType", Integer.parseInt(selectOption));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            changeState(CooperationType.STATE_DEAL_DISAGREE, para);
                        }
                    }, getReason());
                } else {
                    // Rejecting at the cooperation stage sends only the id and operation type that
                    // changeState adds.
                    changeState(CooperationType.STATE_COOPERATION_DISAGREE, null);
                }
                break;
            //同意合作
            case R.id.btn_agree:
                // Same stage split as rejecting: at or above STATE_DEAL it agrees to the deal,
                // below it agrees to the cooperation.
                if (detail.cooperationInfo.status >= CooperationType.STATE_DEAL) {
                    changeState(CooperationType.STATE_DEAL_AGREE, null);
                } else {
                    changeState(CooperationType.STATE_COOPERATION_AGREE, null);
                }
                break;
            //查看房源
            case R.id.btn_look:
                // Marks the house as viewed; on success changeState's re-fetch moves the screen
                // into the state where the apply-deal buttons are enabled.
                changeState(CooperationType.STATE_LOOK_HOUSE, null);
                break;
            //申请成交
            case R.id.btn_apply_deal_house:
            case R.id.btn_apply_deal_customer:
                // Both sides' apply buttons open the same screen with the whole detail object;
                // refreshUI disables them until the house has been viewed.
                ApplyDealActivity.startSelf(CooperationDetailActivity.this, detail);
                break;
            //分享二维码
            case R.id.btn_qr:
                CooperationBrokerInfo brokerInfo = detail.getCooperationBrokerInfo();
                // The QR screen opens only when broker info exists and AbUserCenter.checkUser
                // returns false for that broker's id; in every other case a toast is shown
                // instead.
                if (brokerInfo != null && !AbUserCenter.checkUser("" + brokerInfo.getBrokerId())) {
                    //跳转二维码页面
                    CooperationQrCodeActivity.startSelf(CooperationDetailActivity.this, brokerInfo.getBrokerName(), brokerInfo.getBrokerId(), cooperationId);
                } else {
                    AbToast.show(R.string.assistant_toast_4);
                }
                break;
            //取消合作
            case R.id.btn_cancel:
                // Cancels the deal or the whole cooperation, chosen by the same STATE_DEAL
                // threshold as agree and reject.
                if (detail.cooperationInfo.status >= CooperationType.STATE_DEAL) {
                    changeState(CooperationType.STATE_DEAL_CANCEL, null);
                } else {
                    changeState(CooperationType.STATE_COOPERATION_CANCEL, null);
                }
                break;
            //合作成功，评价
            case R.id.tv_success_evaluate:
                // Opens the comment screen for writing a review; the form without the extra flag
                // is the one used when the user has not yet judged.
                OrderCommentActivity.startSelf(this, cooperationId, detail.getCooperationBrokerInfo());
                break;
            //查看评价
            case R.id.tv_look_assess:
                // Same screen with true as the extra argument, reached from the view-assessment
                // link that refreshUI shows once hasJudged is set.
                OrderCommentActivity.startSelf(this, cooperationId, detail.getCooperationBrokerInfo(), true);
                break;
            //im聊天
            case R.id.tv_im:
                if (detail != null && detail.getCooperationBrokerInfo() != null) {
                    CooperationBrokerInfo broker = detail.getCooperationBrokerInfo();
                    // With an empty NIM uid nothing happens and no toast is shown; the toast
                    // covers only a missing detail or missing broker info.
                    if (!TextUtils.isEmpty(broker.getNimUid())) {
                        // Stores the uid mapping before opening the chat, as refreshUI also does
                        // on every load.
                        HxToNimDao.saveAndUpdate(broker.getNimUid(), broker.getEasemobId(), broker.isActiveNimBroker());
                        IMActivity.launch(CooperationDetailActivity.this, broker.getNimUid());
                    }
                } else {
                    AbToast.show(R.string.tb_data_error);
                }
                break;
            //拨打电话
            case R.id.tv_phone:
                if (detail != null && detail.getCooperationBrokerInfo() != null &&
                        !TextUtils.isEmpty(detail.getCooperationBrokerInfo().getPhone())) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + detail.getCooperationBrokerInfo().getPhone()));
                    startActivity(intent);
                } else {
                    AbToast.show(R.string.tb_data_error);
                }
                break;
            //投诉
            case R.id.tv_complaint:
                // Needs only the cooperation id, so it works even when detail has not loaded.
                ComplaintAddActivity.startSelf(this, cooperationId);
                break;
        }
    }

    /**
     * Latest server response, written only by refreshUI; null until the first response with data,
     * and onClick reads the status and broker info from it.
     */
    ShCooperationProcessDetailVO detail;

    /**
     * 刷新界面
     */
    private void refreshUI(ShCooperationProcessDetailVO detail) {
        // A response with no data leaves the previous screen and detail untouched.
        if (detail == null) {
            return;
        }
        // Stored before the sub-objects are checked, so detail can be set even when refreshUI
        // returns early below.
        this.detail = detail;
        CooperationBrokerInfo brokerInfo = detail.getCooperationBrokerInfo();
        if (brokerInfo != null) {
            // Updates the IM id mapping whenever broker info is present, even if the rest of the
            // response is incomplete.
            HxToNimDao.saveAndUpdate(brokerInfo.getNimUid(), brokerInfo.getEasemobId(), brokerInfo.isActiveNimBroker());
        }
        ShCooperationInfoVO interview = detail.cooperationInfo;
        HouseSideDemandVO sell = detail.houseSideDemandInfo;
        CustomerSideDemandVO buy = detail.customerSideDemandInfo;
        CooperationBrokerInfo target = detail.cooperationBrokerInfo;
        // Without all four parts, nothing is drawn and no header action is attached.
        if (interview == null || sell == null || buy == null || target == null) {
            return;
        }
        // The record link is attached here rather than in initHeaderBar, so it appears only once a
        // complete detail exists.
        headerBar.setRightText(R.string.assistant_cooperation_activity_right);
        headerBar.setRightTextClickListener(this);
        // selfType and cooperationType must be set before setHouseInfo and setCustomerInfo run,
        // because both read them to pick units and the own-side tag.
        selfType = CooperationUtils.getSelfType(interview.getHouseSideBrokerId(), interview.getCustomerSideBrokerId());
        // Replaces the launch id with the server's id; this matters when the screen was opened by
        // demand id, since changeState and later re-fetches use cooperationId.
        cooperationId = interview.getCooperationId();
        cooperationType=interview.getType();
        // A negative side leaves the scroll view unchanged and skips the rest of the drawing; the
        // header action above is already attached.
        if (selfType < 0) {
            return;
        } else {
            mScrollView.setVisibility(View.VISIBLE);
        }
        //设置基本信息
        setHouseInfo(sell);
        setCustomerInfo(buy);
        mTvState.setText(interview.statusInfo);
        mTvNo.setText(String.format(getString(R.string.assistant_cooperation_point_3), interview.getCooperationNo()));
        // The creation time is formatted with an explicit date-time pattern and put into a
        // localised template.
        mTvTime.setText(String.format(getString(R.string.assistant_cooperation_point_4), LocaleUtils.getCurrentTime(interview.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
        //设置tag
        if (CooperationUtils.isRent(cooperationType)) {
            //租房
            mTvTag.setText(getString(R.string.assistant_tag_2));
            mTvTag.setBackgroundResource(R.drawable.assistant_tag_cooperation_2);
        } else {
            mTvTag.setText(getString(R.string.assistant_tag_1));
            mTvTag.setBackgroundResource(R.drawable.assistant_tag_cooperation_1);
        }
        //控制部件和按钮的显示和隐藏
        mLayoutSuccessHead.setVisibility(View.GONE);
        // Everything state-dependent is hidden first, because refreshUI runs again after each
        // operation and each bus event, and views left visible from an earlier status would
        // otherwise remain.
        mLayoutSuccessBefore.setVisibility(View.GONE);
        mLayoutSuccess.setVisibility(View.GONE);
        mLayoutButton.setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
        mLlAgree.setVisibility(View.GONE);
        mLlLook.setVisibility(View.GONE);
        mBtnCloseState.setVisibility(View.GONE);
        mLlQr.setVisibility(View.GONE);
        mTvLookAssess.setVisibility(View.GONE);
        mTvSuccessEvaluate.setVisibility(View.GONE);
        // The success layout is used for deal-stage statuses except the deal being cancelled, the
        // deal being rejected and a forced cancel; those fall back to the before-success layout.
        if (interview.status >= CooperationType.STATE_DEAL
                && interview.status != CooperationType.STATE_DEAL_CANCEL
                && interview.status != CooperationType.STATE_DEAL_DISAGREE
                && interview.status != CooperationType.STATE_COOPERATION_FORCE_CANCEL) {
            mLayoutSuccess.setVisibility(View.VISIBLE);
            //合作成功
            long commission = (interview.getDealHouseSideCommission() + interview.getDealCustomerSideCommission()) / 1000;
            // dealPrice is scaled by 1000 as well; 2,000,000,000 gives 2,000,000 and a rate of
            // 50,000 / 2,000,000 = 0.025. Because amount is a double, a zero deal price gives
            // infinity or NaN instead of an exception. For rentals the unscaled amount is rounded
            // to a whole number before display.
            double amount = interview.dealPrice / 1000d;
            float rate = (float) (commission / amount);
            //成交价单位万元/租房单位元
            if (CooperationUtils.isRent(cooperationType)) {
                //租房
                mTvSuccessAllMoney.setText(String.format(getString(R.string.assistant_money_unit_3), Math.round(amount)));
                mTvSuccessAllMoneyTitle.setText(getString(R.string.assistant_cooperation_title_16));
                mRlLoan.setVisibility(View.GONE);
                mRlTransfer.setVisibility(View.GONE);
            } else {
                //卖房
                mRlLoan.setVisibility(View.VISIBLE);
                mRlTransfer.setVisibility(View.VISIBLE);
                // For sales the amount is divided by 10000 to show it in ten-thousands, so an
                // amount of 2,000,000 appears as 200.
                mTvSuccessAllMoney.setText(String.format(getString(R.string.assistant_money_unit_2), amount / 10000d));
                mTvSuccessAllMoneyTitle.setText(getString(R.string.tb_deal_amount));
            }
            // The fraction is turned into a percentage before formatting, so 0.025 goes to
            // getTwoDecimals as 2.5.
            mTvSuccessRate.setText(CooperationUtils.getTwoDecimals(rate * 100) + "%");
            mTvSuccessLoan.setText(interview.getLoadBrokerName());
            mTvSuccessTransfer.setText(interview.getTransferOwnershipBrokerName());
            // Each side's deal commission is shown separately, scaled down by 1000 with the same
            // integer division as the total.
            mTvSuccessHouseBrokerage.setText(String.format(getString(R.string.assistant_money_unit_1), interview.getDealHouseSideCommission() / 1000));
            mTvSuccessCustomerBrokerage.setText(String.format(getString(R.string.assistant_money_unit_1), interview.getDealCustomerSideCommission() / 1000));
            mTvRemark.setText(interview.dealComment);
        } else {
            mLayoutSuccessBefore.setVisibility(View.VISIBLE);
            //未成功前
            float rate = interview.commissionRate / 100f / 1000f;
            // Brokerage below is estimated from the listed price, because no deal price exists
            // yet.
            double price = CooperationUtils.getDouble(interview.getPrice());
            mTvRate.setText(CooperationUtils.getTwoDecimals(rate * 100) + "%");
            mTvProportion.setText(CooperationUtils.getProportionStr(this, interview.houseSideScale));
            // A side's scale is a share out of 10: price 1,000,000, rate 0.025 and scale 6 give
            // round(1,000,000 × 0.025 × 6 / 10) = 15,000.
            mTvHouseBrokerage.setText(String.format(getString(R.string.assistant_money_unit_1), Math.round(price * rate * interview.getHouseSideScale() / 10)));
            mTvCustomerBrokerage.setText(String.format(getString(R.string.assistant_money_unit_1), Math.round(price * rate * interview.getCustomerSideScale() / 10)));
            mTvRemark.setText(interview.comment);
        }
        // The button area and the complaint link are shown for every status; the switch below
        // hides them again where they do not apply.
        mLayoutButton.setVisibility(View.VISIBLE);
        mLlComplaint.setVisibility(View.VISIBLE);
        //操作按钮
        switch (interview.status) {

            // Statuses without a case here keep only the button area and complaint link visible,
            // with every individual control hidden.
            case CooperationType.STATE_COOPERATION:
                // The side that started the cooperation (sourceSideType) can only cancel it, while
                // the other side gets agree and reject; a complaint cannot yet be made.
                if (checkMyself(selfType, interview.sourceSideType)) {
                    mBtnCancel.setVisibility(View.VISIBLE);
                } else {
                    mLlAgree.setVisibility(View.VISIBLE);
                }
                mTvState.setTextColor(getResources().getColor(R.color.sys_blue));
                mLlComplaint.setVisibility(View.GONE);
                break;
            case CooperationType.STATE_COOPERATION_AGREE:
                // After agreement the house side sees the view-house group and the customer side
                // sees the QR group, each with its apply-deal button greyed and disabled until the
                // house has been viewed.
                if (selfType == CooperationType.SIDE_TYPE_HOUSE) {
                    mLlLook.setVisibility(View.VISIBLE);
                    mApplyHouse.setBackgroundResource(R.drawable.btn_bg_circle_cccccc);
                    mApplyHouse.setEnabled(false);
                } else {
                    mLlQr.setVisibility(View.VISIBLE);
                    mApplyCustomer.setBackgroundResource(R.drawable.btn_bg_circle_cccccc);
                    mApplyCustomer.setEnabled(false);
                }
                mTvState.setTextColor(getResources().getColor(R.color.sys_blue));
                break;
            // Once the house has been viewed, or after a deal request was rejected or cancelled,
            // the apply button for the user's side is enabled again so a deal can be requested.
            case CooperationType.STATE_LOOK_HOUSE:
            case CooperationType.STATE_DEAL_DISAGREE:
            case CooperationType.STATE_DEAL_CANCEL:
                if (selfType == CooperationType.SIDE_TYPE_HOUSE) {
                    mLlLook.setVisibility(View.VISIBLE);
                    mApplyHouse.setBackgroundResource(R.drawable.btn_bg_circle_0091e8);
                    mApplyHouse.setEnabled(true);
                } else {
                    mLlQr.setVisibility(View.VISIBLE);
                    mApplyCustomer.setBackgroundResource(R.drawable.btn_bg_circle_0091e8);
                    mApplyCustomer.setEnabled(true);
                }
                mTvState.setTextColor(getResources().getColor(R.color.sys_green));
                break;
            // A closed deal has no actions; the buttons give way to the success header.
            case CooperationType.STATE_DEAL_AGREE:
                //合作成功
                mLayoutButton.setVisibility(View.GONE);
                mLayoutSuccessHead.setVisibility(View.VISIBLE);
                // Shows only the user's own side's deal commission, scaled down by 1000 as a
                // float, so fractions are kept rather than truncated.
                if (selfType == CooperationType.SIDE_TYPE_CUSTOMER) {
                    mTvSuccessMoney.setText(CooperationUtils.getMoneyFloatString(interview.getDealCustomerSideCommission() / 1000f));
                } else {
                    mTvSuccessMoney.setText(CooperationUtils.getMoneyFloatString(interview.getDealHouseSideCommission() / 1000f));
                }
                // Exactly one of the two links is shown: view the existing review, or write a new
                // one.
                if (interview.hasJudged) {
                    //查看评价
                    mTvLookAssess.setVisibility(View.VISIBLE);
                    mTvSuccessEvaluate.setVisibility(View.GONE);
                } else {
                    mTvLookAssess.setVisibility(View.GONE);
                    mTvSuccessEvaluate.setVisibility(View.VISIBLE);
                }
                mTvState.setTextColor(getResources().getColor(R.color.sys_orange));
                break;
            // Closed cooperations show only the close-state button, in grey.
            case CooperationType.STATE_COOPERATION_DISAGREE:
            case CooperationType.STATE_COOPERATION_CANCEL:
            case CooperationType.STATE_COOPERATION_FORCE_CANCEL:
                mBtnCloseState.setVisibility(View.VISIBLE);
                mTvState.setTextColor(getResources().getColor(R.color.sys_grey_1));
                break;
            // Any state not listed falls through to the shared visibility set above.
            case CooperationType.STATE_DEAL:
                // Mirrors the cooperation stage: the side that requested the deal
                // (dealSourceSideType) may cancel it, the other side may agree or reject.
                if (checkMyself(selfType, interview.dealSourceSideType)) {
                    mBtnCancel.setVisibility(View.VISIBLE);
                    mLlAgree.setVisibility(View.GONE);
                } else {
                    mLlAgree.setVisibility(View.VISIBLE);
                    mBtnCancel.setVisibility(View.GONE);
                }
                mTvState.setTextColor(getResources().getColor(R.color.sys_green));
                break;
        }
    }

    /**
     * 房源信息
     *
     * @param sell
     */
    private void setHouseInfo(HouseSideDemandVO sell) {
        // A negative room count means unlimited; otherwise the room, hall, kitchen, toilet and
        // balcony counts are each turned into text with their own type code and joined.
        String room = sell.getRoom() < 0 ? getString(R.string.assistant_room_unlimited) :
                AbTypeUtils.newInstance().getValue(sell.getRoom(), 50) +
                        AbTypeUtils.newInstance().getValue(sell.getHall(), 20) +
                        AbTypeUtils.newInstance().getValue(sell.getKitchen(), 21) +
                        AbTypeUtils.newInstance().getValue(sell.getToilet(), 22) +
                        AbTypeUtils.newInstance().getValue(sell.getBalcony(), 23);
        mTvSellName.setText(sell.brokerName);
        int houseStringRes;
        String price;
        // Reads the cooperationType set by refreshUI to choose both the template and the first
        // argument to getPriceStr.
        if(CooperationUtils.isRent(cooperationType)){
            houseStringRes=R.string.assistant_house_info_rent;
            price=CooperationUtils.getPriceStr(0, sell.getPrice());
        }else {
            houseStringRes=R.string.assistant_house_info_sell;
            price=CooperationUtils.getPriceStr(1, sell.getPrice());
        }
        // The template receives the community name, the room text, the area as a double, and the
        // formatted price, in that order.
        mTvSellHouse.setText(String.format(getString(houseStringRes),
                sell.villageName,
                room,
                CooperationUtils.getDouble(sell.getArea()),
                price));
        //控制己方标志显示
        if (selfType == CooperationType.SIDE_TYPE_HOUSE) {
            // Marks the house card as the user's own when the user is on the house side.
            findViewById(R.id.tag_house_myself).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tag_house_myself).setVisibility(View.GONE);
        }
    }


    /**
     * 客户信息
     *
     * @param buy
     */
    private void setCustomerInfo(CustomerSideDemandVO buy) {
        // Raw bounds are converted to doubles once; the sale price bounds are divided further
        // below.
        double priceMin = CooperationUtils.getDouble(buy.getPriceMin());
        double priceMax = CooperationUtils.getDouble(buy.getPriceMax());
        double areaMin = CooperationUtils.getDouble(buy.getAreaMin());
        double areaMax = CooperationUtils.getDouble(buy.getAreaMax());
        // Only the room count is shown for the customer; a negative value reads as unlimited.
        String room = buy.getRoom() < 0 ? getString(R.string.assistant_room_unlimited) :
                AbTypeUtils.newInstance().getValue(buy.getRoom(), 50);
        String area = CooperationUtils.getStrWithMinAndMax(areaMin, areaMax, false, getString(R.string.sec_area_unit));
        // When the helper returns only the plain unlimited word, a label is put in front so the
        // line still says what is unlimited; an area range is left as returned.
        if (area.equals(getString(R.string.sys_unlimited))) {
            area = getString(R.string.sys_area) + area;
        }
        String price;
        // Rent ranges go to the helper unscaled with the flag set to true.
        if (CooperationUtils.isRent(cooperationType)) {
            price = CooperationUtils.getStrWithMinAndMax(priceMin, priceMax, true, getString(R.string.sec_price_rental));
            if (price.equals(getString(R.string.sys_unlimited))) {
                price = getString(R.string.assistant_rent_house_price) + price;
            }
        } else {
            // Sale ranges are divided by 10000 to match the ten-thousands unit, so 3,000,000 to
            // 5,000,000 becomes 300 to 500.
            price = CooperationUtils.getStrWithMinAndMax(priceMin / 10000d, priceMax / 10000d, false, getString(R.string.sec_price_unit_wy));
            if (price.equals(getString(R.string.sys_unlimited))) {
                price = getString(R.string.assistant_buy_house_price) + price;
            }
        }
        // The customer template receives the name, rooms, area and price, in that order.
        mTvBuyHouse.setText(String.format(getString(R.string.assistant_customer_info),
                buy.getCustomerName(),
                room,
                area,
                price));
        mTvBuyName.setText(buy.brokerName);
        //控制己方标志显示
        if (selfType == CooperationType.SIDE_TYPE_CUSTOMER) {
            findViewById(R.id.tag_customer_myself).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tag_customer_myself).setVisibility(View.GONE);
        }
    }

    /**
     * 获取详情
     */
    private void getCooperationDetails() {
        // The request is tied to the activity's destroy event and reports progress through the
        // shared netWorkLoading view; every successful result goes to refreshUI.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().getCooperationDetails(cooperationId),
                bindToLifecycleDestroy(),
                new NetSubscriber<ShCooperationProcessDetailVO>(this.netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<ShCooperationProcessDetailVO> result) {
                        // A result with null data reaches refreshUI, which then ignores it.
                        CooperationDetailActivity.this.refreshUI(result.getData());
                    }
                });
    }

    /**
     * 获取详情
     */
    private void getCooperationDetailsWithDemandId() {
        // Same as getCooperationDetails but looked up by demand id; refreshUI then sets
        // cooperationId, so later refreshes use the cooperation id.
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().getCooperationDetailsWithDemand(demandId),
                bindToLifecycleDestroy(),
                new NetSubscriber<ShCooperationProcessDetailVO>(this.netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<ShCooperationProcessDetailVO> result) {
                        CooperationDetailActivity.this.refreshUI(result.getData());
                    }
                });
    }

    /**
     * 修改状态
     *
     * @param paramMap
     */
    private void changeState(int operationType, Map<String, Object> paramMap) {
        // Callers without extra parameters pass null, so a fresh map is made.
        if (null == paramMap) {
            paramMap = new HashMap<>();
        }
        // These two keys are written last and override any keys of the same name from the caller.
        paramMap.put("cooperationId", cooperationId);
        paramMap.put("operationType", operationType);
        AbRxJavaUtils.toSubscribe(SecondApiManager.getInstance().operateCooperation(paramMap),
                bindToLifecycleDestroy(),
                new NetSubscriber<Object>(this.netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Object> result) {
                        // Only a non-null result with code 0 triggers a reload of the detail; any
                        // other result leaves the screen as it was.
                        if (result != null && result.getCode() == 0) {
                            getCooperationDetails();
                        }
                    }
                });
    }

    /**
     * Builds the rejection options, each a display string paired with its code string, which the
     * picker returns as selectOption.
     */
    public List<CommonModel> getReason() {
        List<CommonModel> list = new ArrayList<>();
        // Loops over reasonRes's length, so reasonCode needs at least as many entries.
        for (int i = 0; i < reasonRes.length; i++) {
            list.add(new CommonModel(getString(reasonRes[i]), "" + reasonCode[i]));
        }
        return list;
    }

    /**
     * The user's own side from getSelfType is compared with a side type sent by the server, so
     * both must use the same CooperationType numbering.
     */
    private boolean checkMyself(int self, int type) {
        return self == type;
    }
}
