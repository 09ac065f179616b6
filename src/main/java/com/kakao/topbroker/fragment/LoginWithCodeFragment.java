/*
 * Runs a phone-and-verification-code login screen. It restores the last used phone number, lets
 * the user pick a country code, requests a text or voice code from the broker API, and passes the
 * entered values to the host activity's login callback. The host must call setCallBack first;
 * without it, login and page switching do nothing because both callbacks are null-checked. The
 * fragment itself acts as the TextWatcher that enables the login button only while both fields
 * have text. After a successful code request, both code links stay disabled for a 60-second
 * countdown, which is cancelled when the fragment is destroyed or a new request succeeds.
 */
package com.kakao.topbroker.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbDialog;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.PreferencesUtil;
import com.common.support.view.RoundImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.version6.BrokerLoginCode;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.support.utils.AbCheckLogin;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.utils.CountDownUtils;
import com.kakao.topbroker.widget.ClearableEditTextWithIcon;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.IntervalButton;

public class LoginWithCodeFragment extends CBaseFragment implements TextWatcher{

    //控件
    private RoundImageView imgHead ;
    private TextView tvName ;
    private ClearableEditTextWithIcon edtPhone ;
    private ClearableEditTextWithIcon edtCode ;
    private IntervalButton btnLogin ;
    private TextView tvChangeLogin ;
    private TextView tvCode ;
    private TextView tvVoiceCode ;
    private TextView tvRegisterAgreement ;
    /**
     * Holds the running countdown so it can be cancelled before a new one replaces it or when the
     * fragment is destroyed.
     */
    private CountDownUtils mCountdownUtil;
    private RelativeLayout rlVoiceCode ;
    private LinearLayout llCountryCode;
    private TextView countryCodeTv;
    private LinearLayout llAgreement ;
    private ImageView imgSelect;

    private ActivityLogin.OauthLoginCallBack oauthLoginCallBack ;
    private ActivityLogin.PagerChange pagerChange ;

    //数据
    private String phoneNum ;       //手机号
    private String code ;           //验证码
    /**
     * Starts as "+86" but onClick overwrites it from countryCodeTv on every click, so the text
     * view is the real source of truth.
     */
    private String countryCodeStr = "+86";
    /**
     * Starts unchecked; login is refused until imgSelect has been tapped an odd number of times.
     */
    private boolean agreement = false ;


    @Override
    protected int loadView() {
        return R.layout.fragmant_login_with_code;
    }

    /**
     * Either callback may be null; every use checks for null, so a missing callback just makes
     * that action a no-op.
     */
    public void setCallBack(ActivityLogin.OauthLoginCallBack loginCallBack, ActivityLogin.PagerChange pagerChange) {
        this.oauthLoginCallBack = loginCallBack;
        this.pagerChange = pagerChange;
    }

    @Override
    protected void initView(View view) {
        imgHead = (RoundImageView) view.findViewById(R.id.img_head);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        llCountryCode = (LinearLayout) view.findViewById(R.id.ll_country_code);
        countryCodeTv = (TextView)view.findViewById(R.id.countryCodeTv);
        edtPhone = (ClearableEditTextWithIcon) view.findViewById(R.id.edt_phone);
        edtCode = (ClearableEditTextWithIcon) view.findViewById(R.id.edt_code);
        tvCode = (TextView) view.findViewById(R.id.tv_code);
        btnLogin = (IntervalButton) view.findViewById(R.id.btn_login);
        tvChangeLogin = (TextView) view.findViewById(R.id.tv_change_login);
        tvRegisterAgreement = (TextView) view.findViewById(R.id.tv_register_agreement);
        rlVoiceCode = (RelativeLayout) view.findViewById(R.id.rl_voice_code);
        tvVoiceCode = (TextView) view.findViewById(R.id.tv_voice_code);
        llAgreement = (LinearLayout) view.findViewById(R.id.ll_agreement);
        imgSelect = (ImageView) view.findViewById(R.id.img_select);

        // Draws the checkbox for the initial unchecked state before any click can call
        // setAgreement.
        setAgreement() ;
    }


    @Override
    protected void initData() {
        String lastPhone = PreferencesUtil.getInstance(mContext).getLastPhone();
        // The stored value has the form written in onClick, such as "86 13800000000", without a
        // plus; PhonesBean splits it and the plus is added back for the country code view.
        if (!StringUtil.isNull(lastPhone)){
            PhonesBean bean = new PhonesBean(lastPhone, 1);
            edtPhone.setText(bean.getRealPhone());
            edtPhone.setSelection(edtPhone.getText().toString().length());
            countryCodeTv.setText("+" + bean.getSubfixOfPhone());
        }


        AbImageDisplay.displayImageWithDefault(imgHead, AbUserCenter.getLastPic(), R.drawable.default_male);
        String lastName = AbUserCenter.getLastName() ;
        // Shows the saved name only when a restored phone was filled in; with no saved phone the
        // generic welcome is shown.
        if (edtPhone.getText().length()>0) {
            if (TextUtils.isEmpty(lastName)) {
                tvName.setText(getString(R.string.tb_login_name_welcome));
            } else {
                tvName.setText(lastName + "，" + getString(R.string.tb_login_name_welcome));
            }
        }else{
            tvName.setText(R.string.tv_login_name_welcome_default);
        }


        // Added after the restored phone is set above, so that setText does not clear the restored
        // name and picture. Any later edit resets the avatar and welcome text, because the saved
        // name and picture belong to the previously used phone.
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AbImageDisplay.displayImageWithDefault(imgHead,"",R.drawable.default_male);
                tvName.setText(R.string.tv_login_name_welcome_default);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void setPhone(String countryCode, String phone) {
        // Does nothing if called before initView has found the views.
        if (countryCodeTv != null && edtPhone != null) {
            countryCodeStr = countryCode;
            countryCodeTv.setText(countryCode);
            edtPhone.setText(phone);

            // Puts the cursor after the inserted number; a null phone leaves it at position 0.
            form: {
                int p = 0;
                if (phone != null) {
                    p = phone.length();
                }

                edtPhone.setSelection(p);
            }
        }
    }

    @Override
    protected void setListener() {
        btnLogin.setOnClickListener(this);
        llCountryCode.setOnClickListener(this);
        tvChangeLogin.setOnClickListener(this);
        tvRegisterAgreement.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvVoiceCode.setOnClickListener(this);
        // Both fields share this fragment's afterTextChanged, so the button state is checked again
        // after either one changes.
        edtCode.addTextChangedListener(this);
        edtPhone.addTextChangedListener(this);

        imgSelect.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Reads all three inputs again on each click, so handlers below see the current text,
        // including any country code the picker has written.
        phoneNum = edtPhone.getText().toString().trim();
        code = edtCode.getText().toString().trim();
        countryCodeStr = countryCodeTv.getText().toString().trim();
        if (v == btnLogin){
            //登录
            if (!agreement){
                AbToast.show("请先同意用户使用协议！");
                return;
            }

            if (!AbCheckLogin.checkPhone(countryCodeStr, phoneNum)) {
                return;
            }

            if (!AbCheckLogin.checkCode(code)) {
                return;
            }


            // Example: "+86" and "13800000000" become "86 13800000000". This is the format
            // initData parses back through PhonesBean. With an empty country code, only the number
            // is stored.
            String lastPhone = TextUtils.isEmpty(countryCodeStr) ? phoneNum : countryCodeStr.replaceFirst("[+]", "") + " " + phoneNum;
            PreferencesUtil.getInstance(mContext).setLastPhone(lastPhone);

            // A different phone from the stored user name clears the stored gesture wrong-time
            // value to an empty string.
            if(!phoneNum.equals(PreferencesUtil.getInstance().getUserName())){
                SharedPreferencesUtils.getInstance().putStrValue("GestureWrongTime","");
            }


            //验证码登录
            if (oauthLoginCallBack != null) {

                // The login request itself is made by the host; this fragment only collects and
                // validates the input.
                oauthLoginCallBack.loginWithCode(countryCodeStr, phoneNum, code);
            }



        }else if (v == llCountryCode) {
            // The picker writes the chosen code into countryCodeTv, and the callback copies it
            // into the field.
            AbPickerUtils.showCountryCodePicker(getActivity(), countryCodeTv, true, new AbPickerUtils.PickCallback() {
                @Override
                public void doWork(TextView tv) {
                    countryCodeStr = tv.getText().toString();
                }
            });

        }  else if (v == tvChangeLogin){
            //切换到登录界面
            if (pagerChange != null) {
                // Passes the untrimmed phone text and the current country code so the other page
                // can prefill them.
                pagerChange.change(countryCodeStr, edtPhone.getText().toString());
            }

        } else if (v == tvRegisterAgreement) {
            ActivityWebView.start(getActivity(), ConfigMe.getInstance().userAgreement, getResources().getString(R.string.tb_user_agreement));

        } else if (v == tvCode){
            // Requesting a code needs only a valid phone; the code field is not checked.
            phoneNum = edtPhone.getText().toString().trim();
            if (!AbCheckLogin.checkPhone(countryCodeStr, phoneNum)) {
                return;
            }

            sendBrokerLoginCode(false);

        } else if (v == tvVoiceCode) {
            phoneNum = edtPhone.getText().toString().trim();
            if (!AbCheckLogin.checkPhone(countryCodeStr, phoneNum)) {
                return;
            }
            //语音验证码
            AbDialog.showConfirmAndCancelMdDialog(getActivity(), R.string.txt_dialog_title_send_voice_code, R.string.txt_dialog_content_send_voice_code, R.string.txt_dialog_ok, R.string.txt_dialog_cancel, new AbDialog.DialogCallback() {
                @Override
                public void onclick(int which) {
                    // Only which == 1 sends the voice code; any other value means the dialog was
                    // dismissed without sending.
                    if (which ==1 ){
                        sendBrokerLoginCode(true);
                    }
                }
            });

        } else if (v == imgSelect) {
            // XOR with true flips the flag; setAgreement then redraws the checkbox to match.
            agreement ^= true ;
            setAgreement();
        }

    }

    @Override
    public void onDestroy() {
        // Stops the countdown so its ticks and onFinish no longer update this fragment's views
        // after it is destroyed.
        if (mCountdownUtil != null){
            mCountdownUtil.cancel();
        }
        super.onDestroy();
    }

    /**
     * Keeps the checkbox image in step with the agreement flag and is called after every change to
     * it.
     */
    private void setAgreement(){
        imgSelect.setImageResource(agreement ? R.drawable.btn_selected : R.drawable.btn_select_cancel);
    }


    /**
     * 接口  经纪人登录验证码
     */
    private void sendBrokerLoginCode(boolean voice){
        BrokerLoginCode brokerLoginCode = new BrokerLoginCode();
        brokerLoginCode.setVoiceMsg(voice);
        brokerLoginCode.setAppcode("app_broker");
        // The phone is sent with the plus sign and no space, e.g. "+8613800000000". This differs
        // from the form saved for the last phone.
        brokerLoginCode.setPhone(countryCodeStr + phoneNum);
        BaseBrokerApiManager.getInstance().create(IMineApi.class).sendBrokerLoginCode(brokerLoginCode)
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> result) {
                        // The links are locked and the countdown starts only when the server
                        // returns true; any other result leaves both links clickable.
                        if (result.getData()){
                            tvCode.setEnabled(false);
                            tvVoiceCode.setEnabled(false);
                            // Cancels an earlier countdown so two timers never update tvCode at
                            // the same time.
                            if (mCountdownUtil != null) {
                                mCountdownUtil.cancel();
                            }

                            // Runs for 60000 ms with a 1000 ms interval, which gives about sixty
                            // one-second updates on tvCode, greyed with sys_grey_1.
                            mCountdownUtil = new CountDownUtils(60000, 1000, tvCode,
                                    true, mContext, R.color.sys_grey_1) {
                                @Override
                                public void onFinish() {
                                    // When the countdown ends, both links are enabled again, the
                                    // voice-code row is shown, and the label and blue color are
                                    // restored.
                                    tvCode.setEnabled(true);
                                    tvVoiceCode.setEnabled(true);
                                    rlVoiceCode.setVisibility(View.VISIBLE);
                                    tvCode.setText(R.string.tb_get_verify_code);
                                    tvCode.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
                                }
                            };
                            mCountdownUtil.start();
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
        // Example: with a phone entered but the code empty, the button drops to 0.1 alpha and is
        // disabled; typing one code character makes it fully opaque and clickable.
        if (edtCode.getText().length() > 0 && edtPhone.getText().length() > 0) {
            btnLogin.setAlpha(1);
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setAlpha(0.1f);
            btnLogin.setEnabled(false);
        }
    }
}
