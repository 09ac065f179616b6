/*
 * Lets a logged-in user switch their login phone number. The user picks a country code, types a
 * number, asks for an SMS or voice verification code, then submits the number and code. Every
 * click first copies the three inputs into mCountryCodeStr, mPhone and mVerifyCode, so the request
 * helpers and dialog callbacks read the values from that click. A successful code request starts a
 * 60-second countdown on the code button. A successful change finishes this screen and two related
 * ones, logs out on the server and locally, saves the new number and starts ActivityLogin.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbDialog;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.PreferencesUtil;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.support.utils.AbCheckLogin;
import com.kakao.topbroker.utils.CountDownUtils;
import com.kakao.topbroker.vo.ModifyPhoneParamBean;
import com.kakao.topbroker.widget.ClearableEditTextWithIcon;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class ActivityNewAccountCheck extends CBaseActivity implements TextWatcher {

    /**
     * Intent extra key under which launch stores the account string passed by the caller.
     */
    public static final String ACCOUNT_KEY = "account_key";

    private LinearLayout llCountryCode;
    private TextView countryCodeTv;
    private ClearableEditTextWithIcon edtPhone;
    private ClearableEditTextWithIcon edtCode;
    private TextView tvCode;
    private RelativeLayout rlVoiceCode;
    private TextView tvVoiceCode;
    private Button btnChange;

    /**
     * Starts as "86" but is overwritten from countryCodeTv on every click, so the text shown in
     * that view is what gets sent.
     */
    private String mCountryCodeStr = "86";//国家区号
    private String mPhone;
    private String mVerifyCode;

    private CountDownUtils mCountdownUtil;
    /**
     * Set false by the SMS button and true only when the voice dialog is confirmed; modifyPhone
     * sends it, so it reflects the last kind of code the user asked for.
     */
    private boolean isVoiceCode = false; //是否是语音验证码

    public static void launch(Activity activity, String account) {
        Intent intent = new Intent(activity, ActivityNewAccountCheck.class);
        intent.putExtra(ACCOUNT_KEY, account);
        activity.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE).setTitle(R.string.title_new_account_check);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_new_account_check);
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
        btnChange = (Button) findViewById(R.id.btn_change);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        // All four click targets are handled by onClick, and both edit fields report to
        // afterTextChanged, which gates the submit button.
        llCountryCode.setOnClickListener(this);
        btnChange.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvVoiceCode.setOnClickListener(this);

        edtPhone.addTextChangedListener(this);
        edtCode.addTextChangedListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Inputs are read before the switch so every branch, including the callbacks created
        // inside it, works from this click's values.
        mPhone = edtPhone.getText().toString();
        mVerifyCode = edtCode.getText().toString();
        mCountryCodeStr = countryCodeTv.getText().toString();
        switch (v.getId()) {
            case R.id.ll_country_code:
                // The picker writes the chosen code into countryCodeTv; the callback also caches
                // it and empties the phone field, since a typed number belongs to the previous
                // country code.
                AbPickerUtils.showCountryCodePicker(this, countryCodeTv, true, new AbPickerUtils.PickCallback() {
                    @Override
                    public void doWork(TextView tv) {
                        mCountryCodeStr = tv.getText().toString();
                        edtPhone.setText("");
                    }
                });
                break;
            case R.id.btn_change:
                // The code is checked before the phone; if either check fails, nothing is sent.
                if (!AbCheckLogin.checkCode(mVerifyCode)) {
                    return;
                }
                if (!AbCheckLogin.checkPhone(mCountryCodeStr, mPhone)) {
                    return;
                }
                modifyPhone(getPhone(mCountryCodeStr, mPhone), mVerifyCode, isVoiceCode);
                break;
            case R.id.tv_code:
                // Reset here so a later change request reports an SMS code rather than an earlier
                // voice one.
                isVoiceCode = false;
                if (!AbCheckLogin.checkPhone(mCountryCodeStr, mPhone)) {
                    return;
                }
                getVerifyCode(getPhone(mCountryCodeStr, mPhone), false);
                break;
            case R.id.tv_voice_code:
                if (!AbCheckLogin.checkPhone(mCountryCodeStr, mPhone)) {
                    return;
                }
                // A voice code is requested only after the user confirms, which arrives as which
                // == 1; cancelling leaves isVoiceCode unchanged.
                AbDialog.showConfirmAndCancelMdDialog(this, R.string.txt_dialog_title_send_voice_code, R.string.txt_dialog_content_send_voice_code,
                        R.string.txt_dialog_ok, R.string.txt_dialog_cancel, new AbDialog.DialogCallback() {
                            @Override
                            public void onclick(int which) {
                                if (which == 1) {
                                    isVoiceCode = true;
                                    getVerifyCode(getPhone(mCountryCodeStr, mPhone), true);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Joins the country code and number with one space, e.g. ("86", "5551234") gives "86 5551234".
     */
    private String getPhone(String countryCodeNum, String phoneNum) {
        return countryCodeNum + " " + phoneNum;
    }

    /**
     * Sends the account with an empty code. Success is judged by a non-null result and data, not
     * by the Boolean's value. On success both code buttons are disabled, any running countdown is
     * replaced, a new one starts, and a dialog matching the code type is shown.
     */
    private void getVerifyCode(String account, boolean isVoidVerifyCode) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).sendChangeBrokerPhoneCode(new ModifyPhoneParamBean(isVoidVerifyCode, account, ""))
                .compose(Transform.<Boolean>applyCommonTransform()).compose(this.<Boolean>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> kkHttpResult) {
                        if (kkHttpResult != null && kkHttpResult.getData() != null) {
                            tvCode.setEnabled(false);
                            tvVoiceCode.setEnabled(false);
                            // Cancelling the old timer keeps two countdowns from writing into
                            // tvCode at the same time.
                            if (mCountdownUtil != null) {
                                mCountdownUtil.cancel();
                            }
                            // 60000 ms total in 1000 ms ticks, so tvCode counts down over 60
                            // ticks; onFinish re-enables both buttons, reveals the voice-code row
                            // and restores the label and blue colour.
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
                            if(isVoidVerifyCode) {
                                AbDialog.showConfirmMdDialogNoTitle(ActivityNewAccountCheck.this, R.string.txt_dialog_content_2, R.string.txt_dialog_i_know);
                            }else {
                                AbDialog.showConfirmMdDialog(mContext, mContext.getResources().getString(R.string.tb_password_code_success));
                            }
                        }
                    }
                });
    }

    /**
     * Sends the new account, the code and the voice flag; after a non-null result, the follow-up
     * steps run only once the user dismisses the success dialog.
     */
    private void modifyPhone(String account, String verifyCode, boolean isVoiceCode) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).changeBrokerPhone(new ModifyPhoneParamBean(isVoiceCode, account, verifyCode))
                .compose(Transform.<Boolean>applyCommonTransform()).compose(this.<Boolean>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> kkHttpResult) {
                        if (kkHttpResult != null && kkHttpResult.getData() != null) {
                            AbDialog.showConfirmMdDialogNoTitleWithCallBack(ActivityNewAccountCheck.this, R.string.dialog_modify_phone_success_tip,
                                    R.string.txt_dialog_i_know, new AbDialog.DialogCallback() {
                                        @Override
                                        public void onclick(int which) {
                                            // ActivityChangeLoginAccount, ActivityMyInformation
                                            // and this screen are finished before loginOut clears
                                            // the session.
                                            KJActivityManager.create().findActivity(ActivityChangeLoginAccount.class).finish();
                                            KJActivityManager.create().findActivity(ActivityMyInformation.class).finish();
                                            finish();
                                            loginOut();
                                            // The new number is saved without "+", e.g. "+86" and
                                            // "5551234" give "86 5551234"; mCountryCodeStr and
                                            // mPhone still hold the values from the click that
                                            // sent the request.
                                            PreferencesUtil.getInstance(ActivityNewAccountCheck.this).setLastPhone(getPhone(mCountryCodeStr.replace("+",""), mPhone));
                                            ActivityLogin.start(ActivityNewAccountCheck.this,
                                                    new Intent(ActivityNewAccountCheck.this,ActivityMyInformation.class));
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Posts the server logout and ignores its reply. The local clearing below runs right after
     * subscribing and does not wait for the server. The access token is put into the map before
     * AbUserCenter.clearAndOut runs.
     */
    private void loginOut() {
        Map<String, String> parm = new HashMap<>();
        parm.put("accessToken", AbUserCenter.getAccessToken());
        parm.put("logOutAction", "true");
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).loginOut(parm)
                .compose(Transform.<Boolean>applyCommonTransform()).compose(this.<Boolean>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>() {
                    @Override
                    public void onNext(KKHttpResult<Boolean> kkHttpResult) {
                    }
                });

        // Clears the stored gesture time and the selected city id and name along with the user
        // session.
        SharedPreferencesUtils.getInstance().putStrValue("GestureRightTime", "");
        AbUserCenter.clearAndOut();
        PreferencesUtil.getInstance().setSelectCityIdConf("");
        PreferencesUtil.getInstance().setSelectCityNameConf("");
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks and onFinish no longer touch this activity's views
        // after it is destroyed.
        if (mCountdownUtil != null) {
            mCountdownUtil.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are checked whatever field changed; the button is dimmed to 0.1 alpha and
        // disabled until each has at least one character.
        if (edtCode.getText().length() > 0 && edtPhone.getText().length() > 0) {
            btnChange.setAlpha(1.0f);
            btnChange.setEnabled(true);
        } else {
            btnChange.setAlpha(0.1f);
            btnChange.setEnabled(false);
        }
    }

}
