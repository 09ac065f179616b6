/*
 * Shows the current repayment figures and opens a web payment page. initData sets the title and
 * loads the details once. When they arrive, the loan days, the amount due and, only for favoured
 * loans, the amount before the favour are written to the views. Tapping the pay button builds a
 * payment page URL from the build type and channel host, opens it in ActivityWebView and closes
 * this screen.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.get.AppCreditDetailDTO;
import com.kakao.topbroker.http.apiInterface.CreditApi;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.kakao.topbroker.support.help.Configure;
import com.kakao.topbroker.support.view.TitleBar;
import com.kakao.topbroker.utils.NumberUtils;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.rxlibui.component.headerbar.StatusBarCompatLollipop;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.view.XiaoGuanButton;

/**
 * 还款
 */
public class PayBackActivity extends CBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PayBackActivity.class);
        context.startActivity(intent);
    }

    private TitleBar tb_header;
    private TextView tv_fact_amount;
    private TextView tv_src_amount;
    private TextView tv_loan_days;
    private XiaoGuanButton btn_pay_back;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_pay_back);
    }

    @Override
    protected void initView() {
        tb_header = (TitleBar) findView(R.id.tb_header);
        tv_fact_amount = (TextView) findView(R.id.tv_fact_amount);
        tv_src_amount = (TextView) findView(R.id.tv_src_amount);
        tv_loan_days = (TextView) findView(R.id.tv_loan_days);
        btn_pay_back = (XiaoGuanButton) findView(R.id.btn_pay_back);

        // The status bar color is only set behind the Lollipop check, so older devices skip it and
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarColor(this, getResources().getColor(R.color.sys_orange_1));
        }
    }

    @Override
    protected void initData() {
        tb_header.setTitle(R.string.pay_back);
        getPayInfo();
    }

    @Override
    protected void setListener() {
        setOnclickLis(btn_pay_back, this);
    }

    @Override
    public void widgetClick(View v) {
        //go 到还款
        if (v == btn_pay_back) {
            // "v5" is the env value for any build type other than pre, debug and dev. For example,
            // a "debug" build gets env=test and a "pre" build gets env=beta.
            String type = "v5";

            if ("pre".equals(Configure.getCustomerBuildType())) {
                type = "beta";
            } else if ("debug".equals(Configure.getCustomerBuildType())) {
                type = "test";
            } else if ("dev".equals(Configure.getCustomerBuildType())) {
                type = "dev";
            }
            String host = FlavorUtils.getInstance().getChannelConfig().getHostName();
            // The page is on the static subdomain of the channel's host name, with type=2 and the
            // env value as query parameters.
            String payUrl = "https://static." + host + "/web/common/template/payment-order.html?type=2&env=" + type;
            ActivityWebView.start(mContext, payUrl, "\u8fd8\u6b3e");
            // This screen finishes after handing off, so going back from the web page does not
            // return here.
            finish();
        }
    }

    /**
     * 还款详情
     */
    private void getPayInfo() {
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().getPayInfo(), bindToLifecycleDestroy(),
                new NetSubscriber<AppCreditDetailDTO>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<AppCreditDetailDTO> t) {
                        AppCreditDetailDTO data = t.getData();
                        // A null payload leaves all views as laid out.
                        if (data != null) {
                            tv_loan_days.setText(data.getLoanDays() + getString(R.string.sys_day));
                            // Amounts are divided by 10000 as doubles before formatting; for
                            // example, a raw 1234500 is formatted from 123.45.
                            tv_fact_amount.setText(NumberUtils.formatMoney(data.getCurrentPayBack() / 10000d));
                            // The pre-favour amount is shown only when isFavour is true and is
                            // hidden with GONE otherwise, so it takes no space.
                            if (data.isFavour()) {
                                tv_src_amount.setVisibility(View.VISIBLE);
                                tv_src_amount.setText(NumberUtils
                                        .formatMoney(data.getBeforeFavourPayBack() / 10000d));
                            } else {
                                tv_src_amount.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
}
