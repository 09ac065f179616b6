/*
 * Runs the SMS code step of operator verification for the request id it is given: the user asks
 * for a code, enters it, and the code is checked against that request. Success posts a
 * BaseResponse with cmd 30007 on the default EventBus and closes, which lets Step One return its
 * result. A code from isBackToStepOneCode shows the server message and closes, so the user lands
 * on the screen beneath. Any other code keeps the screen open. The send button is driven by a
 * countdown that is reused across taps and cancelled when a send fails or the screen is destroyed.
 */
package com.kakao.topbroker.control.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.kakao.topbroker.R;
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

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 运营商验证第三步
 */
public class OperatorVerifyStepThreeActivity extends CBaseActivity {

    /**
     * The request id is the only input. It comes either from Step One's login result or from the
     * parameter bean Step Two received.
     */
    public static void start(Context context, String requestId) {
        Intent intent = new Intent(context, OperatorVerifyStepThreeActivity.class);
        intent.putExtra("requestId", requestId);
        context.startActivity(intent);
    }

    private EditText et_operator_verify_code;
    private XiaoGuanButton btn_send_operator_code;
    private TextView tv_commit;

    private String mRequestId;
    private CountDownUtils myCountDownTimer;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_operator_verify_step_three);
    }

    @Override
    protected void initView() {
        et_operator_verify_code = (EditText) findView(R.id.et_operator_verify_code);
        btn_send_operator_code = (XiaoGuanButton) findView(R.id.btn_send_operator_code);
        tv_commit = (TextView) findView(R.id.tv_commit);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.operator_verify);
    }

    @Override
    protected void initData() {
        mRequestId = getIntent().getStringExtra("requestId");
    }

    @Override
    protected void setListener() {
        setOnclickLis(btn_send_operator_code, this);
        setOnclickLis(tv_commit, this);
    }

    @Override
    public void widgetClick(View v) {
        if (v == btn_send_operator_code) {
            getOperatorCode();
        } else if (v == tv_commit) {
            if (StringUtil.isNull(et_operator_verify_code.getText().toString().trim())) {
                AbToast.show(R.string.tb_enter_code);
                et_operator_verify_code.requestFocus();
                return;
            }
            invalidOperatorCode();
        }
    }

    /**
     * Starts the countdown before sending. A second tap cancels and restarts the same timer from
     * the beginning rather than creating another one.
     */
    private void getOperatorCode() {
        if (myCountDownTimer == null) {
            // The argument order differs from Step Two's CountDownUtils call, which passes the
            // activity first and a button label last.
            myCountDownTimer = new CountDownUtils(60 * 1000, 1 * 1000, btn_send_operator_code, false, this);
        } else {
            myCountDownTimer.cancel();
        }
        myCountDownTimer.start();
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().getOperatorCode(mRequestId), bindToLifecycle(),
                new NetSubscriber<LoginTeleOperatorResult>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<LoginTeleOperatorResult> t) {
                        AbToast.show(R.string.credit_code_send);
                    }

                    // On a failed send the countdown is stopped and the button is relabelled and
                    // re-enabled at once, so the user can request again without waiting.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        myCountDownTimer.cancel();
                        btn_send_operator_code.setText(getString(R.string.reset_send_verify_code));
                        btn_send_operator_code.setEnabled(true);
                    }
                });
    }

    private void invalidOperatorCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("requestId", mRequestId);
        // The code is trimmed here just as in the empty check in widgetClick, so a code made only
        // of spaces never reaches this request.
        params.put("code", et_operator_verify_code.getText().toString().trim());
        AbRxJavaUtils.toSubscribe(CreditApi.getInstance().invalidOperatorCode(params), bindToLifecycle(),
                new NetSubscriber<LoginTeleOperatorResult>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<LoginTeleOperatorResult> t) {
                        LoginTeleOperatorResult data = t.getData();
                        if (OperatorCode.CCOM1000.code.equals(data.getOriginCode())) {
                            BaseResponse res = new BaseResponse();
                            res.setCmd(30007);
                            EventBus.getDefault().post(res);
                            // Finishing after the post leaves Step One, which receives cmd 30007,
                            // to set the result and close itself.
                            finish();
                        } else if (isBackToStepOneCode(data.getOriginCode())) {
                            AbToast.show(data.getDesc());
                            finish();
                        } else {
                            // Unlike the back-to-step-one branch, this shows a fixed string rather
                            // than the server's description and stays open for another try.
                            AbToast.show(R.string.credit_input_code_fail);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The timer is only created on the first send tap, so it may still be null here.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * True when originCode equals any of the thirteen listed codes. The same list appears in Step
     * Two, so the two must be changed together.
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
