/*
 * Password login page within the login pager. It pre-fills the last saved phone and country code,
 * and enables the login button only while both fields have text. On login it checks the input,
 * saves the phone, and passes the credentials to the OauthLoginCallBack set through setCallBack.
 * Switching to the other login mode sends the country code and phone through PagerChange, and
 * setPhone takes them back.
 */
package com.kakao.topbroker.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.control.fragment.CBaseFragment;
import com.common.support.utils.AbImageDisplay;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.PreferencesUtil;
import com.common.support.view.RoundImageView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityForgetPwd;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.support.utils.AbCheckLogin;
import com.kakao.topbroker.widget.ClearableEditTextWithIcon;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.view.IntervalButton;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as its own TextWatcher for both input fields, so afterTextChanged sets the login button
 * state.
 */
public class LoginPasswordFragment extends CBaseFragment implements TextWatcher {
    private String phoneNum;
    private String password;
    private RoundImageView imgHead;
    private TextView tvName;
    private LinearLayout llCountryCode;
    private TextView countryCodeTv;

    private ClearableEditTextWithIcon edtPhone;
    private ClearableEditTextWithIcon edtPassword;
    private ImageView imgShow;
    private IntervalButton btnLogin;
    private TextView tvForgetPsw;
    private TextView tvChangeLogin;
    /**
     * onClick overwrites this from countryCodeTv on every click.
     */
    private String countryCodeStr = "+86";
    private boolean isShow = false;
    private ActivityLogin.OauthLoginCallBack oauthLoginCallBack;
    private ActivityLogin.PagerChange pagerChange;

    /**
     * Both callbacks are null-checked, so before this call, login and mode switching do nothing.
     */
    public void setCallBack(ActivityLogin.OauthLoginCallBack oauthLoginCallBack,
                            ActivityLogin.PagerChange pagerChange) {
        this.oauthLoginCallBack = oauthLoginCallBack;
        this.pagerChange = pagerChange;
    }

    @Override
    protected void initView(View view) {
        imgHead = (RoundImageView) view.findViewById(R.id.img_head);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        llCountryCode = (LinearLayout) view.findViewById(R.id.ll_country_code);
        countryCodeTv = (TextView) view.findViewById(R.id.countryCodeTv);
        edtPhone = (ClearableEditTextWithIcon) view.findViewById(R.id.edt_phone);
        edtPassword = (ClearableEditTextWithIcon) view.findViewById(R.id.edt_password);
        imgShow = (ImageView) view.findViewById(R.id.img_show);
        btnLogin = (IntervalButton) view.findViewById(R.id.btn_login);
        tvForgetPsw = (TextView) view.findViewById(R.id.tv_forgetPsw);
        tvChangeLogin = (TextView) view.findViewById(R.id.tv_change_login);
    }

    @Override
    protected void initData() {
        //设置默认 数据
        String phone = PreferencesUtil.getInstance(mContext).getLastPhone();
        // The stored value is written by onClick as the country code without its plus, a space,
        // then the number, e.g. "86 13912345678".
        if (!StringUtil.isNull(phone)) {
            PhonesBean phonesBean = new PhonesBean(phone, 1);
            edtPhone.setText(phonesBean.getRealPhone());
            edtPhone.setSelection(edtPhone.getText().toString().length());
            countryCodeTv.setText("+" + phonesBean.getSubfixOfPhone());
        }
        AbImageDisplay.displayImageWithDefault(imgHead, AbUserCenter.getLastPic(), R.drawable.default_male);
        String name = AbUserCenter.getLastName();
        // The welcome text uses the last user's name only when a phone was pre-filled.
        if (edtPhone.getText().length() > 0) {
            if (TextUtils.isEmpty(name)) {
                tvName.setText(getString(R.string.tb_login_name_welcome));
            } else {
                tvName.setText(name + "，" + getString(R.string.tb_login_name_welcome));
            }
        } else {
            tvName.setText(R.string.tv_login_name_welcome_default);
        }
        // Added after the pre-fill, so the setText above doesn't reset the avatar and greeting.
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the phone resets the avatar and greeting, since the saved profile
                // may no longer match.
                AbImageDisplay.displayImageWithDefault(imgHead, "", R.drawable.default_male);
                tvName.setText(R.string.tv_login_name_welcome_default);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void setListener() {
        // Every clickable view routes to onClick, which tells them apart by identity.
        btnLogin.setOnClickListener(this);
        llCountryCode.setOnClickListener(this);
        imgShow.setOnClickListener(this);
        tvForgetPsw.setOnClickListener(this);
        tvChangeLogin.setOnClickListener(this);
        edtPassword.addTextChangedListener(this);
        edtPhone.addTextChangedListener(this);
    }

    @Override
    protected int loadView() {
        return R.layout.fragmant_login_with_passwd;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Trimmed field values are read again on each click, so every branch sees the current
        // input.
        phoneNum = edtPhone.getText().toString().trim();
        password = edtPassword.getText().toString().trim();
        countryCodeStr = countryCodeTv.getText().toString().trim();
        if (v == btnLogin) {
            MobclickAgent.onEvent(mContext, "A_DLJM_DL");
            // Either check failing stops the login before anything is saved.
            if (!AbCheckLogin.checkPhone(countryCodeStr, phoneNum)) {
                return;
            }


            if (!AbCheckLogin.checkPwdLogin(password, mContext)) {
                return;
            }
            //保存账号
            if (TextUtils.isEmpty(countryCodeStr)) {
                PreferencesUtil.getInstance(mContext).setLastPhone(phoneNum);
            } else {
                // replaceFirst drops the leading plus, so "+86" and "13912345678" are saved as "86
                // 13912345678".
                PreferencesUtil.getInstance(mContext).setLastPhone(countryCodeStr.replaceFirst("[+]", "") + " " + phoneNum);
            }
            // A different account clears the saved GestureWrongTime value to an empty string.
            if (!phoneNum.equals(PreferencesUtil.getInstance().getUserName())) {
                SharedPreferencesUtils.getInstance().putStrValue("GestureWrongTime", "");
            }
            if (null != oauthLoginCallBack) {
                oauthLoginCallBack.loginWithPassWd(countryCodeStr, phoneNum, password);
            }
        } else if (v == imgShow) {
            MobclickAgent.onEvent(mContext, "A_DLJM_MWKG");
            // isShow true means the password is visible, so this branch masks it again.
            if (isShow) {
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                imgShow.setImageResource(R.drawable.btn_show_pw);
            } else {
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                imgShow.setImageResource(R.drawable.btn_hide_pw);
            }
            isShow = !isShow;
            //每次改变imageview的图标 后  需要将焦点移到 editTextView 的最后
            edtPassword.setSelection(edtPassword.getText().toString().trim().length());
        } else if (v == tvForgetPsw) {
            MobclickAgent.onEvent(mContext, "A_DLJM_WJMM");
            Intent intent = new Intent();
            intent.setClass(getActivity(), ActivityForgetPwd.class);
            // The forgot-password page gets the trimmed phone, the country code and Type "2".
            intent.putExtra("phone", "" + edtPhone.getText().toString().trim());
            intent.putExtra("countrycode", countryCodeTv.getText().toString().trim());
            intent.putExtra("Type", "2");
            startActivity(intent);
        } else if (v == llCountryCode) {
            // The picker writes into countryCodeTv; the callback keeps countryCodeStr in step.
            AbPickerUtils.showCountryCodePicker(getActivity(), countryCodeTv, true, new AbPickerUtils.PickCallback() {

                @Override
                public void doWork(TextView tv) {
                    countryCodeStr = tv.getText().toString();
                }
            });
        } else if (v == tvChangeLogin) {
            if (pagerChange != null) {
                pagerChange.change(countryCodeStr, edtPhone.getText().toString());
            }
        }
    }

    public void setPhone(String countryCode, String phone) {
        // Returns early when the views are not yet created, so values sent before initView are
        // dropped.
        if (countryCodeTv == null || edtPhone == null) {
            return;
        }
        countryCodeStr = countryCode;
        countryCodeTv.setText(countryCode);
        edtPhone.setText(phone);
        // A null phone puts the cursor at 0.
        edtPhone.setSelection(phone != null ? phone.length() : 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Lengths are not trimmed, so spaces alone enable the button; onClick trims before its
        // checks.
        if (edtPassword.getText().length() > 0 && edtPhone.getText().length() > 0) {
            btnLogin.setAlpha(1);
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setAlpha(0.1f);
            btnLogin.setEnabled(false);
        }
    }
}
