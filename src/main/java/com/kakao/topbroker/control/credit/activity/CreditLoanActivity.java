/*
 * Shows the state of the user's credit loan and offers the matching next step, such as applying,
 * cancelling or paying back. Loading starts in initData: isLoanForbid runs first and, only when
 * the server says loans are not forbidden, calls getCreditDetail. That call fills mCreditDetail,
 * lays out the amount and info rows through setView, then fetches the button state into
 * mAppDetailShowDTO for setBtnStatus. Side requests run in parallel: unread notices, whether a
 * repayment record exists, whether an upgrade is required, and the optional advice button. A bus
 * event, a new intent or a successful cancel calls getCreditDetail directly, without the forbid
 * check.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.app.AppDetailShowDTO;
import com.kakao.topbroker.bean.app.CreditButtonBean;
import com.kakao.topbroker.bean.get.AppCreditDetailDTO;
import com.kakao.topbroker.bean.get.PaybackRecordsDTO;
import com.kakao.topbroker.bean.post.UnreadMsgInfo;
import com.kakao.topbroker.http.WrapList;
import com.kakao.topbroker.http.apiInterface.CreditApi;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.help.Configure;
import com.kakao.topbroker.support.view.TitleBar;
import com.kakao.topbroker.utils.NumberUtils;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.StatusBarCompatLollipop;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.PhoneUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.XiaoGuanButton;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;

import java.util.HashMap;
import java.util.List;

/**
 * Screen for one credit loan; views are bound in initView, and the two DTO fields are filled by
 * asynchronous requests, so either may still be null when a click arrives.
 */
public class CreditLoanActivity extends CBaseActivity {

    private TitleBar tb_header;
    private RelativeLayout rl_main;
    private TextView tv_title;
    private TextView tv_status;
    private TextView tv_fact_amount;
    private TextView tv_src_amount;
    private LinearLayout ll_info;
    private TextView tv_info_title_1;
    private TextView tv_info_1;
    private LinearLayout ll_info_2;
    private TextView tv_info_title_2;
    private TextView tv_info_2;
    private TextView tv_info_3;
    private TextView tv_info_title_3;
    private LinearLayout ll_info_3;
    private TextView tv_no_money_hint;
    private RelativeLayout rl_bg;
    private TextView tv_tips;
    private XiaoGuanButton btn_loan;
    private XiaoGuanButton btn_advise;
    private TextView tv_report_content;
    private TextView tv_product_introduce;
    private TextView tv_question;
    private TextView tv_contact;
    /**
     * Last loan detail from getCreditDetail; setView, cancelLoan (loanId) and the contact click
     * (service phone list) read it.
     */
    private AppCreditDetailDTO mCreditDetail;
    /**
     * Last button-state response; setBtnStatus renders it, and the loan button's click handler
     * dispatches on its type.
     */
    private AppDetailShowDTO mAppDetailShowDTO;
    /**
     * Loan limit divided by 10000.0 and truncated to a whole number; set only in getCreditDetail.
     * It is public static, so it can be read without a reference to this activity.
     */
    public static long s_LoanAmount;

    @Override protected void loadViewLayout() {
        setContentView(R.layout.activity_loan_credit);
    }

    @Override protected void initView() {
        rl_main = (RelativeLayout) findView(R.id.rl_main);
        tb_header = (TitleBar) findView(R.id.tb_header);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_status = (TextView) findView(R.id.tv_status);
        tv_fact_amount = (TextView) findView(R.id.tv_fact_amount);
        tv_src_amount = (TextView) findView(R.id.tv_src_amount);
        ll_info = (LinearLayout) findView(R.id.ll_info);
        tv_info_title_1 = (TextView) findView(R.id.tv_info_title_1);
        tv_info_1 = (TextView) findView(R.id.tv_info_1);
        ll_info_2 = (LinearLayout) findView(R.id.ll_info_2);
        tv_info_title_2 = (TextView) findView(R.id.tv_info_title_2);
        tv_info_2 = (TextView) findView(R.id.tv_info_2);
        tv_info_3 = (TextView) findView(R.id.tv_info_3);
        ll_info_3 = (LinearLayout) findView(R.id.ll_info_3);
        tv_info_title_3 = (TextView) findView(R.id.tv_info_title_3);
        tv_no_money_hint = (TextView) findView(R.id.tv_no_money_hint);
        rl_bg = (RelativeLayout) findView(R.id.rl_bg);
        tv_tips = (TextView) findView(R.id.tv_tips);
        btn_loan = (XiaoGuanButton) findView(R.id.btn_loan);
        btn_advise = (XiaoGuanButton) findView(R.id.btn_advise);
        tv_report_content = (TextView) findView(R.id.tv_report_content);
        tv_product_introduce = (TextView) findView(R.id.tv_product_introduce);
        tv_question = (TextView) findView(R.id.tv_question);
        tv_contact = (TextView) findView(R.id.tv_contact);

        // setFlags replaces the paint flags, so anti-aliasing must be set again next to
        // strike-through; this view shows the pre-discount amount struck out.
        tv_src_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tb_header.setTitle(R.string.credit_loan_title);
        // The status bar colour can only be set from API 21 up; on older versions the default
        // colour stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            StatusBarCompatLollipop.setStatusBarColor(this, getResources().getColor(R.color.sys_orange_1));
    }

    @Override protected void initData() {
        // Both branches start the forbid check. A launch from a push notification marks that
        // notification's message read by id; any other launch fetches all unread notices and shows
        // them instead.
        if ("jpush".equals(getIntent().getStringExtra("fromType"))) {
            isLoanForbid();
            readMsgInfo(getIntent().getStringExtra("msgDetailedId"));
        } else{
            isLoanForbid();
            getUnReadInfo();
        }
        // These three requests do not depend on the loan detail and run alongside the forbid
        // check.
        getCreditLoanRecords();
        isNeedUpgrade();
        creditCardButtonController();
    }

    @Override @Instrumented protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Reloads the detail straight away without repeating the forbid check that initData does.
        getCreditDetail();
    }

    @Override protected void setListener() {
        setOnclickLis(btn_loan, this);
        setOnclickLis(tv_product_introduce, this);
        setOnclickLis(tv_question, this);
        setOnclickLis(tv_contact, this);
    }

    /**
     * Reloads the loan detail on two bus event codes; the first also shows a one-button hint
     * dialog. Any other code is ignored.
     */
    @Override public void onReceive(BaseResponse response) {
        switch (response.getWhat()) {
            case 30006:
                getCreditDetail();
                showHintDialog(getString(R.string.xg_credit_ok), R.string.sys_known);
                break;
            case 30008:
                getCreditDetail();
                break;
        }

    }

    /**
     * Repeats the forbid check each time the app returns to the foreground, which in turn reloads
     * the detail when loans are allowed.
     */
    @Override protected void backgroundToFront() {
        isLoanForbid();
        super.backgroundToFront();
    }


    /**
     * Fetches the loan detail with the loading indicator. A null body leaves every view unchanged.
     */
    private void getCreditDetail() {
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance()
                .getCreditDetail(), bindToLifecycleDestroy(), new NetSubscriber<AppCreditDetailDTO>(netWorkLoading) {

            @Override public void onNext(KKHttpResult<AppCreditDetailDTO> result) {
                mCreditDetail = result.getData();
                if (mCreditDetail != null) {
                    // Example: a limit of 25000 gives 2.5, stored as 2; any limit below 10000
                    // stores 0.
                    s_LoanAmount = (long) (mCreditDetail.getCanLoanAmount() / 10000.0);
                    int type = mCreditDetail.getType();
                    // Type 1 with a limit that truncates to 0 shows the same no-money layout as a
                    // forbidden loan. The button request is skipped, so btn_loan stays hidden.
                    if (s_LoanAmount == 0 && type == 1) {
                        tv_title.setVisibility(View.GONE);
                        tv_status.setVisibility(View.GONE);
                        tv_fact_amount.setText(R.string.linq_no_money);
                        tv_src_amount.setVisibility(View.GONE);
                        tv_no_money_hint.setVisibility(View.VISIBLE);
                        ll_info.setVisibility(View.GONE);
                        btn_loan.setVisibility(View.GONE);
                        tv_tips.setText(R.string.linq_tips);
                        // Posted so that it runs after rl_main has been laid out; read earlier,
                        // its width and height can still be 0. The background is then stretched to
                        // cover the whole main area.
                        rl_main.post(new Runnable() {
                            @Override public void run() {
                                ViewGroup.LayoutParams layoutParams = rl_bg.getLayoutParams();
                                layoutParams.width = rl_main.getWidth();
                                layoutParams.height = rl_main.getHeight();
                                rl_bg.setLayoutParams(layoutParams);
                            }
                        });
                    } else {
                        // setView must run before the button request, because setBtnStatus later
                        // overwrites the button text that setView sets.
                        setView();
                        getLoanBtnStatus();
                    }
                }

            }
        });
    }

    /**
     * Fills the header, amount and info rows from mCreditDetail according to its type. Types
     * outside 1–7 leave these views as they were, but the background is still resized.
     */
    private void setView() {
        // An empty description keeps whatever tip text is already shown, for example one set by an
        // earlier no-money layout.
        if (!StringUtil.isNull(mCreditDetail.getDescription())) {
            tv_tips.setText(mCreditDetail.getDescription());
        }
        int type = mCreditDetail.getType();
        // Type 1 shows the available limit; types 2–3 show the loan amount and term; types 4–6
        // show the current repayment, term and payback time; type 7 adds the overdue days. Each
        // amount is divided by 10000.0, so 25000 is formatted from 2.5.
        switch (type) {
            case 1:
                tv_title.setText(R.string.xg_credit_1);
                tv_fact_amount.setText(NumberUtils.formatMoney(mCreditDetail.getCanLoanAmount() / 10000.0));
                tv_src_amount.setVisibility(View.GONE);
                ll_info.setVisibility(View.GONE);
                tv_status.setVisibility(View.GONE);

                btn_loan.setText(R.string.xg_credit_3);
                break;
            case 2:
            case 3:
                tv_title.setText(R.string.xg_credit_10);
                tv_fact_amount.setText(NumberUtils.formatMoney(mCreditDetail.getLoanAmount() / 10000.0));
                tv_src_amount.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);
                // Only type 2 sets a button label here; type 3 keeps the previous label until
                // setBtnStatus replaces it.
                if (type == 2) {
                    tv_status.setText(R.string.xg_credit_12);
                    btn_loan.setText(R.string.xg_credit_14);
                } else if (type == 3) {
                    tv_status.setText(R.string.xg_credit_21);
                }
                ll_info.setVisibility(View.VISIBLE);
                ll_info_2.setVisibility(View.GONE);
                ll_info_3.setVisibility(View.GONE);

                tv_info_title_1.setText(R.string.xg_credit_7);
                tv_info_1.setText(mCreditDetail.getLoanDays() + getString(R.string.sys_day));
                break;
            case 4:
            case 5:
            case 6:
                if (type == 6) {
                    tv_title.setText(R.string.credit_current_payback);
                } else {
                    tv_title.setText(R.string.xg_credit_22);
                }
                tv_fact_amount.setText(NumberUtils.formatMoney(mCreditDetail.getCurrentPayBack() / 10000.0));
                // A discount shows the pre-discount repayment next to the current one, struck
                // through by the paint flag set in initView.
                if (mCreditDetail.isFavour()) {
                    tv_src_amount.setVisibility(View.VISIBLE);
                    tv_src_amount.setText(NumberUtils.formatMoney(mCreditDetail.getBeforeFavourPayBack() / 10000));
                } else {
                    tv_src_amount.setVisibility(View.GONE);
                }
                tv_status.setVisibility(View.VISIBLE);
                if (type == 4) {
                    tv_status.setText(R.string.xg_credit_19);
                } else if (type == 5) {
                    tv_status.setText(R.string.credit_will_time);
                } else if (type == 6) {
                    tv_status.setText(R.string.credit_get_time);
                }
                ll_info.setVisibility(View.VISIBLE);
                ll_info_2.setVisibility(View.VISIBLE);
                ll_info_3.setVisibility(View.GONE);

                tv_info_title_1.setText(R.string.xg_credit_7);
                tv_info_1.setText(mCreditDetail.getLoanDays() + getString(R.string.sys_day));
                tv_info_title_2.setText(R.string.xg_credit_13);
                tv_info_2.setText(mCreditDetail.getPayBackTime());
                break;
            case 7:
                tv_title.setText(R.string.credit_current_payback);
                tv_fact_amount.setText(NumberUtils.formatMoney(mCreditDetail.getCurrentPayBack() / 10000.0));
                if (mCreditDetail.isFavour()) {
                    tv_src_amount.setVisibility(View.VISIBLE);
                    tv_src_amount.setText(NumberUtils.formatMoney(mCreditDetail.getBeforeFavourPayBack() / 10000));
                } else {
                    tv_src_amount.setVisibility(View.GONE);
                }
                tv_status.setVisibility(View.VISIBLE);

                tv_status.setText(R.string.xg_credit_20);
                ll_info.setVisibility(View.VISIBLE);
                ll_info_2.setVisibility(View.VISIBLE);
                ll_info_3.setVisibility(View.VISIBLE);

                tv_info_title_1.setText(R.string.xg_credit_7);
                tv_info_1.setText(mCreditDetail.getLoanDays() + getString(R.string.sys_day));
                tv_info_title_2.setText(R.string.xg_credit_13);
                tv_info_2.setText(mCreditDetail.getPayBackTime());
                tv_info_title_3.setText(R.string.credit_timeout_days);
                tv_info_3.setText(mCreditDetail.getExpiredDay() + getString(R.string.sys_day));
                break;
        }
        // Same deferred resize as in getCreditDetail, needed because the visible rows above change
        // rl_main's height.
        rl_main.post(new Runnable() {
            @Override public void run() {
                ViewGroup.LayoutParams layoutParams = rl_bg.getLayoutParams();
                layoutParams.width = rl_main.getWidth();
                layoutParams.height = rl_main.getHeight();
                rl_bg.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * A null DTO hides the loan button. Otherwise the button takes the server's label, shown or
     * hidden by showButton and disabled when grayButton is true. The report text appears only for
     * a non-empty description.
     */
    private void setBtnStatus() {
        if (mAppDetailShowDTO == null) {
            btn_loan.setVisibility(View.GONE);
        } else {
            // The label is set even when the button ends up hidden, replacing any label setView
            // chose.
            btn_loan.setText(mAppDetailShowDTO.getButtonName());
            if (mAppDetailShowDTO.getShowButton()) {
                btn_loan.setVisibility(View.VISIBLE);
                // Greyed buttons stay visible but do not respond to clicks.
                if (mAppDetailShowDTO.getGrayButton()) {
                    btn_loan.setEnabled(false);
                } else {
                    btn_loan.setEnabled(true);
                }
            } else {
                btn_loan.setVisibility(View.GONE);
            }

        }
        // The null check is repeated here because the branch above only decides the button.
        if (mAppDetailShowDTO != null && !StringUtil.isNull(mAppDetailShowDTO.getDescription())) {
            tv_report_content.setVisibility(View.VISIBLE);
            tv_report_content.setText(mAppDetailShowDTO.getDescription());
        }else{
            tv_report_content.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the loan button and the three links. Web pages are built from the host name of the
     * current channel configuration.
     */
    @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        String hostName = FlavorUtils.getInstance().getChannelConfig().getHostName();
        switch (v.getId()) {
            case R.id.btn_loan:
                // Dispatches on the button-state type, not the loan-detail type. Type 1 opens the
                // introduction, 2 asks to cancel, 3 opens the payback screen, 4 opens the payment
                // web page, and other types do nothing.
                int type = mAppDetailShowDTO.getType();
                if (type == 1) {
                    CreditLoanIntroduceActivity.start(this);
                } else if (type == 2) {
                    showCancelLoanDialog();
                } else if (type == 3) {
                    PayBackActivity.start(mContext);
                } else if (type == 4) {
                    String env;
                    // Maps the build type to the page's env parameter: pre gives beta, debug gives
                    // test, dev gives dev, and anything else, including null, gives v5.
                    if ("pre".equals(Configure.getCustomerBuildType())) {
                        env = "beta";
                    } else if ("debug".equals(Configure.getCustomerBuildType())) {
                        env = "test";
                    } else if ("dev".equals(Configure.getCustomerBuildType())) {
                        env = "dev";
                    } else {
                        env = "v5";
                    }
                    ActivityWebView.start(mContext, "https://static." + hostName + "/web/common/template/payment-order.html?type=1&env="
                            + env, getString(R.string.pay_back_1));
                }
                break;
            case R.id.tv_product_introduce:
                ActivityWebView.start(mContext, "http://static." + hostName + "/web/openfile/html/productdes.html",
                        getString(R.string.xg_credit_4));
                break;
            case R.id.tv_question:
                ActivityWebView.start(mContext, "http://static." + hostName + "/web/openfile/html/fqa.html",
                        getString(R.string.xg_credit_5));
                break;
            case R.id.tv_contact:
                // With exactly one service number it calls directly; with several it opens a
                // chooser. A null list, an empty list or a detail that is not yet loaded does
                // nothing.
                if (mCreditDetail != null && mCreditDetail.getCustomerServiceTels() != null) {
                    if (mCreditDetail.getCustomerServiceTels().size() == 1) {
                        PhoneUtils.CallPhone(this, mCreditDetail.getCustomerServiceTels().get(0));
                    } else if (mCreditDetail.getCustomerServiceTels().size() > 1) {
                        dialListPhone(mCreditDetail.getCustomerServiceTels());
                    }
                }
                break;
        }
    }

    //拨打列表号码
    private void dialListPhone(final List<String> phones) {
        //初始化Popup
        IMBottomPopup popup = new IMBottomPopup(this, -1, -1, new IMBottomPopup.OnPopupItemOnClickListener() {

            // mItemValue carries the list index given to each item below, so it selects the
            // matching number.
            @Override public void onPopupItemClick(IMActionPopupItem item, int position) {
                String phone = phones.get(item.mItemValue);
                PhoneUtils.CallPhone(CreditLoanActivity.this, phone);
            }

        });
        // Each number becomes one popup row, drawn in dark grey through an HTML font tag; its
        // index i is stored as the item value.
        for (int i = 0; i < phones.size(); i++) {
            String s = phones.get(i);
            popup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + s + "</font>"), false, i, false));
        }

        popup.setCancleBtn(Html.fromHtml("<font color =#333333>" + getString(R.string.sys_cancel) + "</font>"));

        popup.showPop(this);
    }

    /**
     * Only the negative button cancels the loan; the positive one just closes the dialog. Touching
     * outside also closes it without cancelling.
     */
    private void showCancelLoanDialog() {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setMessage(R.string.xg_cancel_load).setPositiveButton(R.string.not_cancel,
                new View.OnClickListener() {
                    @Override @Instrumented public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                cancelLoan();
                dialog.dismiss();
            }
        }).setCanceledOnTouchOutside(true).show();
    }

    /**
     * Without a loaded detail there is no loan id to send, so nothing happens.
     */
    private void cancelLoan() {
        if (mCreditDetail == null) {
            return;
        }
        // The loan id is sent as a string in the request map.
        HashMap map = new HashMap();
        map.put("loanId", "" + mCreditDetail.getLoanId());
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance()
                .cancelLoan(map), bindToLifecycleDestroy(), new NetSubscriber<Object>(netWorkLoading) {
            // On success the detail is reloaded so the screen shows the cancelled state; errors
            // are left to the base subscriber.
            @Override public void onNext(KKHttpResult<Object> result) {
                getCreditDetail();
            }

            @Override public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Sets up the optional advice button from the server; this request shows no loading indicator.
     */
    private void creditCardButtonController() {
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance()
                .creditCardButtonController(), bindToLifecycleDestroy(), new NetSubscriber<CreditButtonBean>() {
            @Override public void onNext(KKHttpResult<CreditButtonBean> result) {
                final CreditButtonBean data = result.getData();
                // A null body or showButton false hides the button. When shown, a greyed button is
                // disabled, and a click opens the returned URL titled with the button name.
                if (data != null && data.getShowButton()) {
                    btn_advise.setVisibility(View.VISIBLE);
                    btn_advise.setText(data.getButtonName());
                    btn_advise.setEnabled(!data.getGrayButton());
                    btn_advise.setOnClickListener(new View.OnClickListener() {
                        @Override @Instrumented public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            ActivityWebView.start(mContext, data.getUrl(), data.getButtonName());
                        }
                    });
                } else {
                    btn_advise.setVisibility(View.GONE);
                }
            }



        });
    }

    /**
     * Fetches unread notices and shows one dialog per item, so several can open at the same time.
     */
    private void getUnReadInfo() {
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance()
                .getUnReadInfo(), bindToLifecycleDestroy(), new NetSubscriber<WrapList<UnreadMsgInfo>>() {


            @Override public void onNext(KKHttpResult<WrapList<UnreadMsgInfo>> result) {
                List<UnreadMsgInfo> items = result.getData().getItems();
                if (items != null && items.size() > 0) {
                    // Each dialog keeps its own info through the final loop variable, so pressing
                    // its button marks that notice read.
                    for (final UnreadMsgInfo info : items) {

                        final MaterialDialog dialog = new MaterialDialog(mContext);
                        dialog.setMessage(info.getContent())
                                .setPositiveButton(R.string.sys_known, new View.OnClickListener() {
                                    @Override @Instrumented public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        // The id is turned into a string for readMsgInfo. Closing
                                        // by touching outside does not mark the notice read.
                                        readMsgInfo(info.getMsgDetailId()+"");
                                        dialog.dismiss();
                                    }
                                })
                                .setCanceledOnTouchOutside(true).show();
                    }


                }
            }



        });
    }

    /**
     * Marks one message read on the server and ignores the reply.
     */
    private void readMsgInfo(String msgDetailId) {
        // A push intent without the extra yields null here, and then no request is sent.
        if (StringUtil.isNull(msgDetailId)) {
            return;
        }
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance()
                .readMsgInfo(msgDetailId), bindToLifecycleDestroy(), new NetSubscriber<Object>() {
            @Override public void onNext(KKHttpResult result) {

            }



        });
    }

    /**
     * Asks for a single repayment record only to learn whether any exist; if so, the title bar
     * gets a right-hand entry that opens the record list.
     */
    private void getCreditLoanRecords() {
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance()
                .getPaybackRecord(1, 1), bindToLifecycleDestroy(),
                new NetSubscriber<List<PaybackRecordsDTO>>() {
                    @Override public void onNext(KKHttpResult<List<PaybackRecordsDTO>> result) {
                        // With no records, null or empty, the title bar gets no record entry.
                        if (result.getData() != null && result.getData().size() > 0) {
                            tb_header.setRightFirstTxt(R.string.credit_record);
                            tb_header.getRightFirstTextView().setOnClickListener(new View.OnClickListener() {
                                @Override @Instrumented public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    CreditLoanRecordActivity.start(mContext,0);
                                }
                            });
                        }
                    }


                });
    }

    /**
     * Loads the button state with the loading indicator, stores it in mAppDetailShowDTO and
     * renders it at once.
     */
    private void getLoanBtnStatus() {
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance()
                .getLoanBtnStatus(), bindToLifecycleDestroy(), new NetSubscriber<AppDetailShowDTO>(netWorkLoading) {

            @Override public void onNext(KKHttpResult<AppDetailShowDTO> result) {
                mAppDetailShowDTO = result.getData();
                setBtnStatus();
            }



        });
    }

    /**
     * Gate before the loan detail loads. True shows the no-money layout and hides the loan button;
     * false fetches the detail.
     */
    private void isLoanForbid() {
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance()
                .isLoanForbid(), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {

            @Override public void onNext(KKHttpResult<Boolean> result) {
                // The response is unboxed directly to decide the branch.
                if(result.getData()){
                    tv_title.setVisibility(View.GONE);
                    tv_status.setVisibility(View.GONE);
                    tv_fact_amount.setText(R.string.linq_no_money);
                    tv_src_amount.setVisibility(View.GONE);
                    tv_no_money_hint.setVisibility(View.VISIBLE);
                    btn_loan.setVisibility(View.GONE);
                    ll_info.setVisibility(View.GONE);
                    tv_tips.setText(R.string.linq_tips);
                    rl_main.post(new Runnable() {
                        @Override public void run() {
                            ViewGroup.LayoutParams layoutParams = rl_bg.getLayoutParams();
                            layoutParams.width = rl_main.getWidth();
                            layoutParams.height = rl_main.getHeight();
                            rl_bg.setLayoutParams(layoutParams);
                        }
                    });
                }else {
                    // getCreditDetail runs only here on the normal load path, so a forbidden loan
                    // never fills mCreditDetail from this check.
                    getCreditDetail();
                }
            }

        });
    }

    /**
     * When the server requires an upgrade, shows a dialog that touching outside cannot close.
     */
    private void isNeedUpgrade() {
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance()
                .isNeedUpgrade(), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {

            @Override public void onNext(KKHttpResult<Boolean> result) {
                if(result.getData()){
                    // The only button closes the dialog, sends a bus event with command 50002 to
                    // every watcher, then finishes this activity.
                    final MaterialDialog dialog = new MaterialDialog(mContext);
                    dialog.setMessage("需要升级APP后使用此功能")
                            .setPositiveButton("开始升级", new View.OnClickListener() {
                            @Override @Instrumented public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                dialog.dismiss();
                                // The event is built fresh for each press and carries only the
                                // command code.
                                BaseResponse response = new BaseResponse();
                                response.setCmd(50002);
                                TViewWatcher.newInstance().notifyAll(response);
                                CreditLoanActivity.this.finish();
                            }
                        }).setCanceledOnTouchOutside(false).show();

                }

            }

        });

    }
    /**
     * Single-button dialog with the given text and button label; pressing the button or touching
     * outside closes it.
     */
    private void showHintDialog(String hint, int button) {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setMessage(hint).setPositiveButton(button, new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        }).setCanceledOnTouchOutside(true).show();
    }
}
