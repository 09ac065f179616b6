/*
 * Resets the logged-in user's password using a verification code sent by SMS or voice call to the
 * phone number on the current user record. initData reads that number once into phone, which every
 * request sends as loginName; with no user it shows an error toast and finishes. A code request
 * starts the same 60-second countdown as the phone-change screen. Submit checks the code and
 * password, sends the password as an MD5 hash, and on server code 0 broadcasts a logout, clears
 * the session and saved state, and closes.
 */
package com.kakao.topbroker.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbDialog;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.http.apimanage.UserApi;
import com.kakao.topbroker.support.help.AccountCheck;
import com.kakao.topbroker.support.utils.AbCheckLogin;
import com.kakao.topbroker.utils.CountDownUtils;
import com.kakao.topbroker.widget.ClearableEditTextWithIcon;
import com.lidroid.xutils.util.MD5Util;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.IntervalButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置新密码
 */
public class ActivityNewPassword extends CBaseActivity implements TextWatcher {

    private TextView tvPhone;
    private ClearableEditTextWithIcon edtCode;
    private RelativeLayout rlVoiceCode;
    private ClearableEditTextWithIcon edtPassword;
    private ImageView imgShow;
    private IntervalButton btnSubmit;
    private TextView tvCode;
    private TextView tvVoiceCode;

    private String phone;
    private String password;
    private String code;

    /**
     * True while the password shows as plain text; it starts false, so the first tap on the eye
     * icon reveals the password.
     */
    private boolean isShow;

    private CountDownUtils mCountdownUtil;

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.tb_enter_new_password).setLineVisibility(View.GONE);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_new_password);
    }

    @Override
    protected void initView() {
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        edtCode = (ClearableEditTextWithIcon) findViewById(R.id.edt_code);
        tvCode = (TextView) findViewById(R.id.tv_code);
        rlVoiceCode = (RelativeLayout) findViewById(R.id.rl_voice_code);
        tvVoiceCode = (TextView) findViewById(R.id.tv_voice_code);
        edtPassword = (ClearableEditTextWithIcon) findViewById(R.id.edt_password);
        imgShow = (ImageView) findViewById(R.id.img_show);
        btnSubmit = (IntervalButton) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initData() {
        // finish() does not stop this method, so with no user phone stays null and the isNull
        // check below returns before tvPhone is set.
        if (AbUserCenter.getUser() != null) {
            phone = AbUserCenter.getUser().getPhone();
        } else {
            AbToast.show(R.string.tb_new_password_error);
            finish();
        }

        if (StringUtil.isNull(phone)) {
            return;
        }
        tvPhone.setText(phone);
    }

    @Override
    protected void setListener() {
        btnSubmit.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        imgShow.setOnClickListener(this);
        tvVoiceCode.setOnClickListener(this);

        edtCode.addTextChangedListener(this);
        edtPassword.addTextChangedListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (R.id.btn_submit == v.getId()) {
            verify();
        } else if (R.id.img_show == v.getId()) {
            if (isShow) {//当前显示中，隐藏密码
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                imgShow.setImageResource(R.drawable.btn_show_pw);
            } else {//否则显示密码
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                imgShow.setImageResource(R.drawable.btn_hide_pw);
            }
            isShow = !isShow;
            // Places the cursor at the end of the trimmed text, e.g. "abc " has trimmed length 3,
            // so the cursor sits before the trailing space.
            edtPassword.setSelection(edtPassword.getText().toString().trim().length());
        } else if (R.id.tv_code == v.getId()) {//获取验证码
            // Code requests need no phone input check because the number comes from the user
            // record, not from a field.
            getForgetVerifyCode(false);
        } else if (R.id.tv_voice_code == v.getId()) {//接受语音验证码
            AbDialog.showConfirmAndCancelMdDialog(mContext, R.string.txt_dialog_title_send_voice_code, R.string.txt_dialog_content_send_voice_code,
                    R.string.txt_dialog_ok, R.string.txt_dialog_cancel, new AbDialog.DialogCallback() {
                        @Override
                        public void onclick(int which) {
                            if (which == 1) {
                                getForgetVerifyCode(true);
                            }
                        }
                    });
        }

    }

    /**
     * Both inputs are trimmed; the code is validated before the password, and either failure stops
     * before any request.
     */
    private void verify() {
        password = edtPassword.getText().toString().trim();
        code = edtCode.getText().toString().trim();

        if (!AbCheckLogin.checkCode(code)) {
            return;
        }

        if (!AbCheckLogin.checkPwd(password, mContext)) {
            return;
        }

        doChangePwdNew();
    }

    /**
     * 设置新密码 带验证码
     */
    private void doChangePwdNew() {
        // Only the MD5 hash of the password leaves the device; the code is sent as typed, after
        // trimming.
        Map<String, Object> par = new HashMap<>();
        par.put("loginName", phone);
        par.put("password", MD5Util.stringToMD5(password));
        par.put("code", code);

        BaseBrokerApiManager.getInstance().create(UserApi.class).changePassword(par)
                .compose(Transform.<Object>applyCommonTransform()).compose(this.<KKHttpResult<Object>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Object>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Object> kkHttpResult) {
                        // Only result code 0 counts as success; any other code changes nothing on
                        // this screen.
                        if (kkHttpResult.getCode() == 0) {
                            AbToast.show(R.string.tb_new_password_success);
                            // The logout broadcast goes out before the session is cleared; the
                            // error count is reset for the number read in initData.
                            sendLogoutMsg();
                            AbUserCenter.clearAndOut();
                            AccountCheck.clearTimes(phone);//清除错误次数
                            SharedPreferencesUtils.getInstance().putStrValue("GestureRightTime", "");
                            finish();
                        }
                    }
                });
    }

    /**
     * 获取忘记密码验证码
     * voiceMsg 是否为语音验证码
     * voiceMsg = false 短信验证码
     * voiceMsg = true 语音验证码
     */
    private void getForgetVerifyCode(final boolean voiceMsg) {
        // voiceMsg is sent as a Boolean, false for SMS and true for a voice call; appcode is the
        // same fixed value on every request.
        Map<String, Object> par = new HashMap<>();
        par.put("loginName", phone);
        par.put("appcode", "app_broker");
        par.put("voiceMsg", voiceMsg);

        BaseBrokerApiManager.getInstance().create(UserApi.class).getForgetVerifyCode(par)
                .compose(Transform.<Object>applyCommonTransform()).compose(this.<KKHttpResult<Object>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Object>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Object> kkHttpResult) {
                        // On code 0 both code buttons are disabled and any earlier countdown is
                        // cancelled, so only one timer drives tvCode.
                        if (kkHttpResult.getCode() == 0) {
                            tvCode.setEnabled(false);
                            tvVoiceCode.setEnabled(false);
                            if (mCountdownUtil != null) {
                                mCountdownUtil.cancel();
                            }
                            // 60000 ms in 1000 ms ticks gives 60 updates; onFinish re-enables both
                            // buttons, shows the voice-code row and restores the label and blue
                            // colour.
                            mCountdownUtil = new CountDownUtils(60000, 1000, tvCode, true, mContext,R.color.sys_grey_1) {
                                @Override
                                public void onFinish() {
                                    tvCode.setEnabled(true);
                                    tvVoiceCode.setEnabled(true);
                                    rlVoiceCode.setVisibility(View.VISIBLE);
                                    tvCode.setText(R.string.tb_get_verify_code);
                                    tvCode.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
                                }
                            };
                            mCountdownUtil.start();
                            if (voiceMsg) {
                                AbDialog.showConfirmMdDialogNoTitle(mContext, R.string.txt_dialog_content_2, R.string.txt_dialog_i_know);
                            } else {
                                AbDialog.showConfirmMdDialog(mContext, mContext.getResources().getString(R.string.tb_password_code_success));
                            }
                        }
                    }
                });
    }

    /**
     * Builds a BaseResponse with code 3 and command ACT_SYS_LOGINOUT and hands it to every
     * observer registered with TViewWatcher.
     */
    public void sendLogoutMsg() { // 发送退出登录消息
        final BaseResponse baseResponse = new BaseResponse();
        baseResponse.setCode(3);
        baseResponse.setCmd(ITranCode.ACT_SYS_LOGINOUT);
        TViewWatcher.newInstance().notifyAll(baseResponse);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Submit is enabled only while both the code and the password fields hold at least one
        // character; otherwise it is dimmed to 0.1 alpha.
        if (edtCode.getText().length() > 0 && edtPassword.getText().length() > 0) {
            btnSubmit.setAlpha(1.0f);
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setAlpha(0.1f);
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * Messages delivered to this screen are ignored.
     */
    @Override
    public void onReceive(BaseResponse response) {
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it stops updating tvCode once the activity is destroyed.
        if (mCountdownUtil != null) {
            mCountdownUtil.cancel();
        }
        super.onDestroy();
    }

}
