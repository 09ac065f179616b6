/*
 * Runs the dynamic password step of operator verification, reusing the LoginTeleOperatorParam that
 * Step One filled, including the requestId from its first login. The user can ask for a new
 * dynamic password and then enter it; the bean is sent to the same login endpoint again with
 * smsCode set. CCOM1000 posts cmd 30007 so Step One can finish with its result, and CCOM3014 hands
 * over to Step Three. Codes from isBackToStepOneCode close back to Step One, and anything else
 * stays open for another try.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.post.LoginTeleOperatorParam;
import com.kakao.topbroker.bean.post.LoginTeleOperatorResult;
import com.kakao.topbroker.control.credit.data.OperatorCode;
import com.kakao.topbroker.http.apiInterface.CreditApi;
import com.kakao.topbroker.utils.CountDownUtils;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.XiaoGuanButton;

import org.greenrobot.eventbus.EventBus;

/**
 * 运营商验证第二步
 */
public class OperatorVerifyStepTwoActivity extends CBaseActivity {

    /**
     * The bean must already carry requestId, which Step One sets before calling this, because both
     * the resend and the login use it.
     */
    public static void start(Context context, LoginTeleOperatorParam bean) {
        Intent intent = new Intent(context, OperatorVerifyStepTwoActivity.class);
        intent.putExtra("LoginTeleOperatorParam", bean);
        context.startActivity(intent);

    }

    private EditText et_pwd;
    private XiaoGuanButton btn_get_again;
    private TextView tv_next;

    private LoginTeleOperatorParam mLoginTeleOperatorParam;
    private CountDownUtils myCountDownTimer;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_operator_verify_step_two);
    }

    @Override
    protected void initView() {
        et_pwd = (EditText) findView(R.id.et_pwd);
        btn_get_again = (XiaoGuanButton) findView(R.id.btn_get_again);
        tv_next = (TextView) findView(R.id.tv_next);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.operator_verify);
    }

    @Override
    protected void initData() {
        mLoginTeleOperatorParam = (LoginTeleOperatorParam) getIntent().getSerializableExtra("LoginTeleOperatorParam");
    }

    @Override
    protected void setListener() {
        setOnclickLis(btn_get_again, this);
        setOnclickLis(tv_next, this);
    }

    @Override
    public void widgetClick(View v) {
        if (v == btn_get_again) {
            getDynamicPwd();
        } else if (v == tv_next) {
            // Only emptiness is checked here; the trimmed value is what loginOperator stores as
            // smsCode.
            if (StringUtil.isNull(et_pwd.getText().toString().trim())) {
                AbToast.show(R.string.credit_pwd_hint);
                return;
            }
            loginOperator();
        }
    }

    private void loginOperator() {
        // Each attempt overwrites smsCode on the same bean, so a retry after a wrong code sends
        // the new value with the ID, name, phone, password and requestId unchanged.
        mLoginTeleOperatorParam.setSmsCode(et_pwd.getText().toString().trim());
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().loginOperator(mLoginTeleOperatorParam), bindToLifecycle(),
                new NetSubscriber<LoginTeleOperatorResult>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<LoginTeleOperatorResult> t) {
                        LoginTeleOperatorResult data = t.getData();
                        if (OperatorCode.CCOM1000.code.equals(data.getOriginCode())) {
                            BaseResponse res = new BaseResponse();
                            res.setCmd(30007);
                            EventBus.getDefault().post(res);
                            // Finishing only this screen leaves Step One to react to cmd 30007 by
                            // returning "phonePwd" and closing.
                            finish();
                        } else if (OperatorCode.CCOM3014.code.equals(data.getOriginCode())) {
                            // 需要短信验证码
                            OperatorVerifyStepThreeActivity.start(mContext, mLoginTeleOperatorParam.getRequestId());
                            // This screen finishes right after launching Step Three, so when Step
                            // Three closes the user returns to Step One. Step Three got the
                            // requestId from this bean rather than from the response.
                            finish();
                        } else if (isBackToStepOneCode(data.getOriginCode())) {
                            AbToast.show(data.getDesc());
                            finish();
                        } else {
                            // The last two branches both show the server's description; the
                            // difference is that this one stays open so the user can enter the
                            // password again.
                            AbToast.show(data.getDesc());
                        }
                    }
                });
    }

    /**
     * Uses the same timer pattern as Step Three: create it once, otherwise cancel and restart it,
     * then request a new dynamic password for the bean's requestId.
     */
    private void getDynamicPwd() {
        if (myCountDownTimer == null) {
            myCountDownTimer = new CountDownUtils(this, 60 * 1000, 1 * 1000, btn_get_again,
                    false, getString(R.string.credit_get_again));
        } else {
            myCountDownTimer.cancel();
        }
        myCountDownTimer.start();
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().getDynamicPwd(mLoginTeleOperatorParam.getRequestId()),
                bindToLifecycle(), new NetSubscriber<LoginTeleOperatorResult>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<LoginTeleOperatorResult> t) {
                        AbToast.show(R.string.credit_code_send);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the request fails, the countdown stops and the button gets back its
                        // "get again" label, the one the countdown was built with, and is enabled.
                        super.onError(e);
                        myCountDownTimer.cancel();
                        btn_get_again.setText(getString(R.string.credit_get_again));
                        btn_get_again.setEnabled(true);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after the first resend tap, so it may be null.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * These are the same thirteen codes as in Step Three. Any match means this step cannot
     * continue and the user is sent back to Step One.
     */
    private boolean isBackToStepOneCode(String originCode) {
        return OperatorCode.CCOM3001.code.equals(originCode) || OperatorCode.CCOM3002.code.equals(originCode)
                || OperatorCode.CCOM3003.code.equals(originCode) || OperatorCode.CCOM3005.code.equals(originCode)
                || OperatorCode.CCOM3012.code.equals(originCode) || OperatorCode.CCOM3015.code.equals(originCode)
                || OperatorCode.CCOM4101.code.equals(originCode) || OperatorCode.CCOM4102.code.equals(originCode)
                || OperatorCode.CCOM4201.code.equals(originCode) || OperatorCode.CCOM4205.code.equals(originCode)
                || OperatorCode.CCOM4210.code.equals(originCode) || OperatorCode.CCOM4299.code.equals(originCode)
                || OperatorCode.CCOM9999.code.equals(originCode);
    }

}
