/*
 * Resets a forgotten password with two server calls: one that sends a verification code and one
 * that sets the new password. The user picks a country code, enters a phone number, asks for an
 * SMS or voice code, then submits the code and a new password. Both requests use the country code
 * followed by the phone number as the login name. Text watchers keep the submit button disabled
 * until all three fields hold text. After a successful code request, a 60-second countdown locks
 * both code buttons; onDestroy cancels that countdown.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbDialog;
import com.common.support.utils.AbPickerUtils;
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
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.view.IntervalButton;

import java.util.HashMap;
import java.util.Map;

/**
* @Description : 忘记密码
*/
public class ActivityForgetPwd extends CBaseActivity implements TextWatcher {
    private LinearLayout llCountryCode;
    private TextView countryCodeTv;
    private ClearableEditTextWithIcon edtPhone;
    private ClearableEditTextWithIcon edtCode;
    private TextView tvCode;
    private RelativeLayout rlVoiceCode;
    private TextView tvVoiceCode;
    private ClearableEditTextWithIcon edtPassword;
    private ImageView imgShow;
    private IntervalButton btnSubmit;

    /**
     * Holds the default country code until onClick or the picker replaces it with the text of
     * countryCodeTv. It is joined to the phone number with no separator, so "+86" and "12345" give
     * the login name "+8612345".
     */
    private String mCountryCodeStr = "+86";
    private String mPhone;
    private String mVerifyCode;
    private String mPassword;

    /**
     * Tracks whether the password is shown in plain text. It starts false, so the first tap on the
     * eye icon switches the field to plain text.
     */
    private boolean isShow;

    /**
     * Opens this screen from the given activity with an explicit intent that carries no extras.
     */
    public static void start(Activity activity) {

        Intent intent = new Intent();
        intent.setClass(activity, ActivityForgetPwd.class);
        activity.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_reset_pwd);
    }

    @Override
    protected void initView() {
        llCountryCode = (LinearLayout) findViewById(R.id.ll_country_code);
        countryCodeTv = (TextView) findViewById(R.id.countryCodeTv);
        edtPhone = (ClearableEditTextWithIcon) findViewById(R.id.edt_phone);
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

    }

    @Override
    protected void setListener() {
        // The activity is the only click and text listener. onClick dispatches on the view id, and
        // afterTextChanged re-checks all fields whichever one changed.
        llCountryCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvVoiceCode.setOnClickListener(this);
        imgShow.setOnClickListener(this);
        edtCode.addTextChangedListener(this);
        edtPhone.addTextChangedListener(this);
        edtPassword.addTextChangedListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Phone and country code are read again on every click, so code requests and
        // verifyAndChange use the values on screen at that moment, not stale ones.
        mPhone = edtPhone.getText().toString().trim();
        mCountryCodeStr = countryCodeTv.getText().toString();
        switch (v.getId()) {
            case R.id.ll_country_code:
                // The picker writes the chosen code into countryCodeTv. The callback also stores
                // it and clears the phone field so a number is entered again for the new code.
                AbPickerUtils.showCountryCodePicker(this, countryCodeTv, true, new AbPickerUtils.PickCallback() {
                    @Override
                    public void doWork(TextView textView) {
                        mCountryCodeStr = textView.getText().toString();
                        edtPhone.setText("");
                    }
                });
                break;
            case R.id.tv_code:
                // When checkPhone returns false, nothing is sent and no countdown starts.
                if (!AbCheckLogin.checkPhone(mCountryCodeStr, mPhone)) {
                    return;
                }
                getForgetVerifyCode(false);
                break;
            case R.id.tv_voice_code:
                if (!AbCheckLogin.checkPhone(mCountryCodeStr, mPhone)) {
                    return;
                }
                //获取语音验证码
                AbDialog.showConfirmAndCancelMdDialog(mContext,
                        R.string.txt_dialog_title_send_voice_code,
                        R.string.txt_dialog_content_send_voice_code,
                        R.string.txt_dialog_ok, R.string.txt_dialog_cancel,
                        new AbDialog.DialogCallback() {
                            @Override
                            public void onclick(int type) {
                                // Only type 1 sends the voice-code request; any other type closes
                                // with no effect.
                                switch (type) {
                                    case 1:
                                        getForgetVerifyCode(true);
                                        break;
                                }
                            }
                        });
                break;
            case R.id.btn_submit:
                verifyAndChange();
                break;
            case R.id.img_show:
                if (!isShow) {
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgShow.setImageResource(R.drawable.btn_hide_pw);
                } else {
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgShow.setImageResource(R.drawable.btn_show_pw);
                }
                isShow = !isShow;
                // Puts the cursor at the end of the text after the display mode changes. The
                // position is the trimmed length, so trailing spaces stay after the cursor.
                edtPassword.setSelection(edtPassword.getText().toString().trim().length());
                break;
        }
    }

    /**
     * Reads and trims all three fields. mCountryCodeStr comes from the click that triggered this
     * call. The request is sent only when AbCheckLogin.check accepts every value.
     */
    private void verifyAndChange() {
        mPhone = edtPhone.getText().toString().trim();
        mVerifyCode = edtCode.getText().toString().trim();
        mPassword = edtPassword.getText().toString().trim();
        if (!AbCheckLogin.check(mContext, mCountryCodeStr, mPhone, mVerifyCode, mPassword)) {
            return;
        }
        doChangePwdNew();
    }




    /**
     * Sends the login name, the new password hashed by MD5Util, and the raw verification code.
     * Only a result code of 0 shows the success toast, closes the screen and resets AccountCheck's
     * counter for this phone. Any other code is not handled here.
     */
    private void doChangePwdNew() {

        Map<String, Object> objectMap = new HashMap<String, Object>();
        objectMap.put("loginName", mCountryCodeStr + mPhone);
        objectMap.put("password", MD5Util.stringToMD5(mPassword));
        objectMap.put("code", mVerifyCode);

        BaseBrokerApiManager.getInstance().create(UserApi.class).changePassword(objectMap)
                .compose(Transform.applyCommonTransform())
                .compose(this.bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Object>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Object> baseDataResult) {
                        if (baseDataResult.getCode() == 0){
                            AbToast.show(R.string.tb_new_password_success);
                            finish();
                            // This still runs after finish(), because finish only schedules the
                            // activity's teardown and mPhone keeps its value.
                            AccountCheck.clearTimes(mPhone);
                        }
                    }
                });
    }

    /**
     * Countdown that keeps the code buttons locked. At most one runs at a time, because a new
     * successful request cancels the previous one before starting another.
     */
    private CountDownUtils mCountdownUtil;

    /**
     * voiceMsg selects a voice call instead of an SMS. The server receives the flag along with the
     * combined login name and a fixed app code.
     */
    private void getForgetVerifyCode(boolean voiceMsg) {
        Map<String, Object> objectMap = new HashMap<String, Object>();
        objectMap.put("loginName", mCountryCodeStr + mPhone);
        objectMap.put("appcode", "app_broker");
        objectMap.put("voiceMsg", voiceMsg);

        BaseBrokerApiManager.getInstance().create(UserApi.class).getForgetVerifyCode(objectMap)
                .compose(Transform.applyCommonTransform())
                .compose(this.bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Object>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Object> baseDataResult) {
                        if (baseDataResult.getCode() == 0){
                            // Both buttons are disabled together, so neither kind of code can be
                            // requested again while the countdown runs.
                            tvCode.setEnabled(false);
                            tvVoiceCode.setEnabled(false);
                            if (mCountdownUtil != null) {
                                mCountdownUtil.cancel();
                            }
                            // Runs 60000 ms with 1000 ms ticks, which is 60 one-second steps shown
                            // on tvCode. onFinish re-enables both buttons, restores the label and
                            // blue colour, and makes the voice-code row visible.
                            mCountdownUtil = new CountDownUtils(60000, 1000, tvCode, true, mContext, R.color.sys_grey_1) {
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
                            // A voice request and an SMS request show different confirmation
                            // dialogs.
                            if (voiceMsg) {
                                AbDialog.showConfirmMdDialogNoTitle(mContext, R.string.txt_dialog_content_2, R.string.txt_dialog_i_know);
                            } else {
                                AbDialog.showConfirmMdDialog(mContext, mContext.getResources().getString(R.string.tb_password_code_success));
                            }
                        }
                    }
                });
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {

    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its onFinish cannot touch views after the activity is
        // destroyed.
        if (mCountdownUtil != null) {
            mCountdownUtil.cancel();
            mCountdownUtil = null;
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Uses untrimmed lengths, so fields holding only spaces still enable the button.
     * verifyAndChange then trims them and leaves rejection to AbCheckLogin.check. A disabled
     * button is dimmed to alpha 0.1.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (edtCode.getText().length() > 0 && edtPhone.getText().length() > 0 && edtPassword.getText().length() > 0) {
            btnSubmit.setAlpha(1.0f);
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setAlpha(0.1f);
            btnSubmit.setEnabled(false);
        }
    }
}
