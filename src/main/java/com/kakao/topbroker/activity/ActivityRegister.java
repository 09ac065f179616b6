/*
 * Registers a broker by phone number and verification code, then logs in and routes to the next
 * screen. onClick first copies the phone, code and country-code text into fields that the request
 * methods read. Requesting a text or voice code calls sendBrokerLoginCode, which, when the server
 * returns true, disables both code buttons and runs a 60-second countdown whose end re-enables
 * them and reveals the voice row. The register button needs agreement checked and valid phone and
 * code, then oAuthLoginWithCode logs in and saves the login info. A broker id of "0" opens info
 * completion; any other id loads the broker profile in getBrokerInfo before closing.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.bean.get.LoginInfoBean;
import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbDialog;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.version6.BrokerLoginCode;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.http.apimanage.UserApi;
import com.kakao.topbroker.support.help.Configure;
import com.kakao.topbroker.support.utils.AbCheckLogin;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.utils.CountDownUtils;
import com.kakao.topbroker.widget.ClearableEditTextWithIcon;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.enums.Role;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页
 *
 */
public class ActivityRegister extends CBaseActivity implements TextWatcher {
    private LinearLayout llCountryCode;
    private ImageView imgSelect;
    private ClearableEditTextWithIcon edtPhone;
    private ClearableEditTextWithIcon edtCode;
    private TextView tvCode;
    private Button btnRegister;
    private TextView tvRegisterAgreement;
    /**
     * Refreshed at the top of every onClick and read by sendBrokerLoginCode and
     * oAuthLoginWithCode.
     */
    private String phoneNum;
    private String code;
    /**
     * At most one countdown is kept: a new successful send cancels the old one, and onDestroy
     * cancels the current one.
     */
    private CountDownUtils mCountdownUtil;
    private RelativeLayout rlVoiceCode;
    private TextView tvVoiceCode, countryCodeTv;
    /**
     * Prefix including "+", prepended to the phone in both requests; onClick reloads it from
     * countryCodeTv on each click.
     */
    private String countryCodeStr = "+86";

    //用户协议默认选中
    private boolean agreement = true;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityRegister.class);
        activity.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.GONE);
    }

    // 定义页面布局id
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_register_f);
    }

    @Override
    protected void initView() {
        llCountryCode = findViewById(R.id.ll_country_code);
        countryCodeTv = findViewById(R.id.countryCodeTv);
        edtPhone = findViewById(R.id.edt_phone);
        edtCode = findViewById(R.id.edt_code);
        tvCode = findViewById(R.id.tv_code);
        btnRegister = findViewById(R.id.btn_register);
        tvRegisterAgreement = findViewById(R.id.tv_register_agreement);
        rlVoiceCode = findViewById(R.id.rl_voice_code);
        tvVoiceCode = findViewById(R.id.tv_voice_code);
        imgSelect = findViewById(R.id.img_select);
    }

    @Override
    protected void initData() {

    }

    /**
     * Only the checkbox toggle calls this, so the image is swapped after each click on it.
     */
    private void setAgreement() {
        imgSelect.setImageResource(agreement ? R.drawable.btn_selected : R.drawable.btn_select_cancel);
    }

    @Override
    protected void setListener() {
        llCountryCode.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvRegisterAgreement.setOnClickListener(this);
        tvVoiceCode.setOnClickListener(this);
        // Both fields are watched, so editing either one re-runs afterTextChanged to enable or
        // disable the register button.
        edtCode.addTextChangedListener(this);
        edtPhone.addTextChangedListener(this);
        imgSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read before the switch so every branch sees the current inputs, including the picker's
        // last choice via countryCodeTv.
        phoneNum = edtPhone.getText().toString();
        code = edtCode.getText().toString();
        countryCodeStr = countryCodeTv.getText().toString();
        switch (v.getId()) {
            case R.id.ll_country_code:
                // After a pick the callback stores the new prefix and clears the phone field,
                // which through afterTextChanged also disables the register button.
                AbPickerUtils.showCountryCodePicker(this, countryCodeTv, true, new AbPickerUtils.PickCallback() {
                    @Override
                    public void doWork(TextView text) {
                        ActivityRegister.this.countryCodeStr = text.getText().toString();
                        edtPhone.setText("");
                    }
                });
                break;

            case R.id.tv_code:
                phoneNum = edtPhone.getText().toString();
                // An invalid phone stops here, so no code request is sent.
                if (!AbCheckLogin.checkPhone(countryCodeStr, phoneNum)) {
                    return;
                }
                sendBrokerLoginCode(false);
                break;

            case R.id.btn_register:
                // Checks run in order: agreement, then phone, then code; only the agreement
                // failure shows a toast here.
                if (!agreement) {
                    AbToast.show("请先同意用户使用协议！");
                    return;
                }
                if (!AbCheckLogin.checkPhone(countryCodeStr, phoneNum))
                    return;

                if (!AbCheckLogin.checkCode(code))
                    return;

                oAuthLoginWithCode();
                break;

            case R.id.tv_register_agreement:
                Intent intent = new Intent();
                intent.setClass(this, ActivityWebView.class);
                // Opens the agreement text in ActivityWebView, passing its url and a title.
                intent.putExtra("url", ConfigMe.getInstance().userAgreement);
                intent.putExtra("title", getResources().getString(R.string.tb_user_agreement));
                ActivityManagerUtils.getManager().goTo(this, intent);
                break;
            case R.id.img_select:
                // Flips the checkbox state; btn_register reads it before logging in.
                agreement = !agreement;
                setAgreement();
                break;
            case R.id.tv_voice_code:
                phoneNum = edtPhone.getText().toString();
                if (!AbCheckLogin.checkPhone(countryCodeStr, phoneNum)) {
                    return;
                }
                // Only a tag of 1 from the confirm dialog sends the voice code.
                AbDialog.showConfirmAndCancelMdDialog(mContext, R.string.txt_dialog_title_send_voice_code,
                        R.string.txt_dialog_content_send_voice_code,
                        R.string.txt_dialog_ok, R.string.txt_dialog_cancel, new AbDialog.DialogCallback() {
                            @Override
                            public void onclick(int tag) {
                                if (tag == 1) {
                                    sendBrokerLoginCode(true);
                                }
                            }
                        });
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown before the activity is torn down.
        if (mCountdownUtil != null) {
            mCountdownUtil.cancel();
        }
        super.onDestroy();
    }

    private void sendBrokerLoginCode(final boolean voiceMsg) {
        BrokerLoginCode bean = new BrokerLoginCode();
        bean.setVoiceMsg(voiceMsg);
        bean.setAppcode("app_broker");
        // The prefix and number are joined directly, so "+86" and "12345678901" are sent as
        // "+8612345678901".
        bean.setPhone(countryCodeStr + phoneNum);
        BaseBrokerApiManager.getInstance().create(IMineApi.class).sendBrokerLoginCode(bean)
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.<KKHttpResult<Boolean>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        // Only a true result starts the countdown and the success dialog; false
                        // leaves the buttons enabled.
                        if (result.getData()) {
                            tvCode.setEnabled(false);
                            tvVoiceCode.setEnabled(false);
                            if (mCountdownUtil != null) {
                                mCountdownUtil.cancel();
                            }
                            // 60 * 1000 = 60000 ms with 1000 ms ticks, about 60 ticks before
                            // onFinish.
                            mCountdownUtil = new CountDownUtils(60 * 1000, 1000,
                                    tvCode, true, mContext, R.color.sys_grey_1) {
                                @Override
                                public void onFinish() {
                                    tvCode.setEnabled(true);
                                    tvVoiceCode.setEnabled(true);
                                    // The voice code row is revealed only after a countdown has
                                    // run to the end.
                                    rlVoiceCode.setVisibility(View.VISIBLE);
                                    tvCode.setText(R.string.tb_get_verify_code);
                                    tvCode.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
                                }
                            };
                            mCountdownUtil.start();

                            // Voice requests get a dialog without a title; text requests show the
                            // code-sent message.
                            if (voiceMsg == true) {
                                AbDialog.showConfirmMdDialogNoTitle(mContext, R.string.txt_dialog_content_2, R.string.txt_dialog_i_know);
                            } else {
                                AbDialog.showConfirmMdDialog(mContext, mContext.getResources().getString(R.string.tb_password_code_success));
                            }
                        }
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only when both fields are non-empty, for example phone "123" with
        // an empty code gives alpha 0.1 and disabled.
        if (edtCode.getText().length() > 0 && edtPhone.getText().length() > 0) {
            btnRegister.setAlpha(1.0f);
            btnRegister.setEnabled(true);
        } else {
            btnRegister.setAlpha(0.1f);
            btnRegister.setEnabled(false);
        }
    }

    @Override
    public void onReceive(BaseResponse response) {

    }

    protected void oAuthLoginWithCode() {
        Map<String, Object> params = new HashMap<>();
        // Same prefixed phone as the code request; getLoginToken is sent as the string "true".
        params.put("phone", countryCodeStr + phoneNum);
        params.put("code", code);
        params.put("appcode", Role.BROKER);
        params.put("getLoginToken", "true");
        BaseBrokerApiManager.getInstance().create(UserApi.class).Login(params)
                .compose(Transform.<LoginInfoBean>applyCommonTransform())
                .compose(this.<KKHttpResult<LoginInfoBean>>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<LoginInfoBean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<LoginInfoBean> result) {
                        LoginInfoBean loginBean = result.getData();
                        if (loginBean != null) {
                            // Login info is stored first, and only when the response carries data.
                            AbUserCenter.saveLoginInfo(loginBean);
                            // A phone with no broker yet (id "0") completes its info next, as a
                            // code login does (BLoginActivityF.forwardComplete).
                            if ("0".equals(loginBean.getBrokerID())) {
                                // Every "+" is removed, so "+86" with "12345678901" becomes
                                // "8612345678901".
                                ActivityCompleteInfo.start(ActivityRegister.this, countryCodeStr.replace("+", "") + phoneNum, null, true);
                                finish();
                            } else {
                                getBrokerInfo();
                            }
                        }
                    }
                });
    }

    private void getBrokerInfo() {
        // Runs only after a login with a non-zero broker id and a non-null login bean.
        BaseBrokerApiManager.getInstance().create(IMineApi.class).getBroker()
                .compose(Transform.<BrokerDetailBean>applyCommonTransform())
                .subscribe(new NetSubscriber<BrokerDetailBean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<BrokerDetailBean> result) {
                        BrokerDetailBean broker = result.getData();
                        if (broker != null) {
                            AbUserCenter.saveUserInfo(broker);
                            // Runs after the profile is saved, so the saved user is in place when
                            // it runs.
                            Configure.loginInit(mContext);
                            // The home page is then signalled with 3002 and this screen closes; a
                            // null profile leaves the screen open.
                            HomeIndexActivity.notifyForawradPage(3002);
                            finish();
                        }
                    }
                });
    }

}
