/*
 * Confirms the broker's current login account before it can be changed, either with a verification
 * code sent to that account's phone or with the account password. Two tabs switch between the code
 * and password panels and set isPassword, which decides both the check run on submit and the field
 * showBtn looks at to enable the button. Each successful code request starts a one-minute
 * countdown that locks the text and voice code buttons. A successful code login or password check
 * opens ActivityNewAccountCheck. The account used in every request is the phone of the user held
 * by AbUserCenter.
 */
package com.kakao.topbroker.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.common.support.utils.AbUserCenter;
import com.google.android.material.tabs.TabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.utils.SpanUtils;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.BrokerLoginCode;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.http.apimanage.UserApi;
import com.kakao.topbroker.support.utils.AbCheckLogin;
import com.kakao.topbroker.utils.CountDownUtils;
import com.kakao.topbroker.widget.ClearableEditTextWithIcon;
import com.lidroid.xutils.util.MD5Util;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.enums.Role;
import com.obratro.im.utils.IMUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 经纪人登录帐号变更
 *
 */

public class ActivityChangeLoginAccount extends CBaseActivity implements TextWatcher {

    /**
     * Key under which launch passes the account extra.
     */
    public static final String ACCOUNT_KEY = "account_key";

    private TextView tvCurrentAccount;
    private TabLayout tabLayout;
    private LinearLayout llCode, llPassword;

    private ClearableEditTextWithIcon edtCode, edtPassword;
    private TextView tvCode, tvVoiceCode, tvContact;
    private Button btnChange;

    /**
     * false selects the code panel; it starts false, matching the code tab that is added first,
     * and only the tab listener changes it.
     */
    private boolean isPassword;   //tab是否选中密码
    /**
     * true while the password is shown as plain text; each img_show click flips it.
     */
    private boolean isShow;  //密码是否显示
    private String account; //当前登录帐号
    private ImageView imgShow;

    private RelativeLayout rlVoiceCode;

    /**
     * Countdown for the latest code request; it is replaced on each successful request and
     * cancelled in onDestroy.
     */
    private CountDownUtils mCountdownUtil;

    /**
     * Starts this screen from the given activity, passing the account under ACCOUNT_KEY.
     */
    public static void launch(Activity context,String account) {
        Intent intent = new Intent(context, ActivityChangeLoginAccount.class);
        intent.putExtra(ACCOUNT_KEY,account);
        context.startActivity(intent);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setTitle(R.string.title_modify_login_account)
                .setLineVisibility(View.GONE).setStatusBarTrans(true);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_change_login_account);
    }

    @Override
    protected void initView() {
        tvCurrentAccount = (TextView) findViewById(R.id.tv_current_account);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        llCode = (LinearLayout) findViewById(R.id.ll_code);
        edtCode = (ClearableEditTextWithIcon) findViewById(R.id.edt_code);
        tvCode = (TextView) findViewById(R.id.tv_code);
        rlVoiceCode = (RelativeLayout) findViewById(R.id.rl_voice_code);
        tvVoiceCode = (TextView) findViewById(R.id.tv_voice_code);
        llPassword = (LinearLayout) findViewById(R.id.ll_password);
        edtPassword = (ClearableEditTextWithIcon) findViewById(R.id.edt_password);
        imgShow = (ImageView) findViewById(R.id.img_show);
        btnChange = (Button) findViewById(R.id.btn_change);
        tvContact = (TextView) findViewById(R.id.tv_contact);

        // The code tab is added first and the password tab second; their label strings are what
        // the tab listener compares against.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tv_change_account_with_code)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tv_change_account_with_password)));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The tab is recognised by comparing its text with the code tab's label, so the
                // two labels must differ; any other tab is treated as the password tab.
                if (tab.getText().toString().equals(getResources().getString(R.string.tv_change_account_with_code))) {
                    isPassword = false;
                    llPassword.setVisibility(View.GONE);
                    llCode.setVisibility(View.VISIBLE);
                } else {
                    isPassword = true;
                    llPassword.setVisibility(View.VISIBLE);
                    llCode.setVisibility(View.GONE);
                }
                // Refreshes the button for the field that just became visible, since its content
                // may differ from the field just hidden.
                showBtn();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        // The current phone becomes account, which is sent as the phone or login name in every
        // request on this screen; getUser() must not return null here.
        account = AbUserCenter.getUser().getPhone();
        SpanUtils span = new SpanUtils();

        // The account is placed between the two description strings and coloured orange by the
        // setForegroundColor call that follows it.
        CharSequence s =  span.append(getResources().getString(R.string.tv_change_account_dec1))
                .append(account).setForegroundColor(getResources().getColor(R.color.orange))
                .append(getResources().getString(R.string.tv_change_account_dec2))
                .create();

        tvCurrentAccount.setText(s);
    }

    @Override
    protected void setListener() {
        btnChange.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvVoiceCode.setOnClickListener(this);
        imgShow.setOnClickListener(this);
        tvContact.setOnClickListener(this);
        // Both fields report to this activity's TextWatcher so that afterTextChanged can refresh
        // the button.
        edtCode.addTextChangedListener(this);
        edtPassword.addTextChangedListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_change:
                // Submit validates the active field first and returns without any request when
                // AbCheckLogin rejects it; otherwise the password goes to checkPassword and the
                // code to oAuthLoginWithCode.
                if(isPassword) {
                    String pwd = edtPassword.getText().toString();
                    if(!AbCheckLogin.checkPwdLogin(pwd,mContext)){
                        return;
                    }
                    checkPassword(account,pwd);
                } else {
                    String code = edtCode.getText().toString();
                    if(!AbCheckLogin.checkCode(code)){
                        return;
                    }
                    oAuthLoginWithCode(code);
                }
                break;
            case R.id.img_show:
                // isShow true means the text is currently visible, so this branch masks it again
                // and shows the show-password icon; the else branch reveals it and shows the hide
                // icon.
                if(isShow) {
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgShow.setImageResource(R.drawable.btn_show_pw);
                } else {
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgShow.setImageResource(R.drawable.btn_hide_pw);
                }
                isShow = !isShow;
                // Places the cursor at the length of the trimmed text, which is the end of the
                // field unless it ends in whitespace.
                edtPassword.setSelection(edtPassword.getText().toString().trim().length());
                break;
            case R.id.tv_code:
                // The text-code row requests a code with voiceMsg false; the voice row asks for
                // confirmation first.
                sendBrokerLoginCode(false);
                break;
            case R.id.tv_voice_code:
                AbDialog.showConfirmAndCancelMdDialog(mContext, R.string.txt_dialog_title_send_voice_code,
                        R.string.txt_dialog_content_send_voice_code, R.string.txt_dialog_ok, R.string.txt_dialog_cancel, new AbDialog.DialogCallback() {
                            @Override
                            public void onclick(int which) {
                                // Only a dialog result of 1 sends the voice code; any other result
                                // does nothing.
                                if (which == 1) {
                                    sendBrokerLoginCode(true);
                                }
                            }
                        });
                break;
            case R.id.tv_contact:
                IMUtils.launchIm(this);
                break;
        }
    }

    /**
     * Requests a login code for account under appcode app_broker, as a voice call when voiceMsg is
     * true; when the server's data is false nothing on the screen changes.
     */
    private void sendBrokerLoginCode(final boolean voiceMsg) {
        BrokerLoginCode brokerLoginCode = new BrokerLoginCode();
        brokerLoginCode.setVoiceMsg(voiceMsg);
        brokerLoginCode.setAppcode("app_broker");
        brokerLoginCode.setPhone(account);
        BaseBrokerApiManager.getInstance()
                .create(IMineApi.class)
                .sendBrokerLoginCode(brokerLoginCode)
                .compose(Transform.<Boolean>applyCommonTransform())
                .compose(this.<Boolean>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<Boolean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<Boolean> value) {

                        // On success both code buttons are disabled and any earlier countdown is
                        // cancelled before a new one starts, so two timers never drive tvCode at
                        // once.
                        if (value.getData() == true) {
                            tvCode.setEnabled(false);
                            tvVoiceCode.setEnabled(false);
                            if (mCountdownUtil!=null) {
                                mCountdownUtil.cancel();
                            }
                            // 60000 ms in 1000 ms steps: sixty one-second ticks shown on tvCode
                            // before onFinish runs.
                            mCountdownUtil = new CountDownUtils(60000, 1000, tvCode, true, mContext, R.color.sys_grey_1) {

                                @Override
                                public void onFinish() {
                                    tvCode.setEnabled(true);
                                    tvVoiceCode.setEnabled(true);
                                    // When the countdown ends, the buttons are enabled again, the
                                    // voice-code row becomes visible, and tvCode gets back its
                                    // label and blue colour.
                                    rlVoiceCode.setVisibility(View.VISIBLE);
                                    tvCode.setText(R.string.tb_get_verify_code);
                                    tvCode.setTextColor(mContext.getResources().getColor(R.color.sys_blue));
                                }
                            };
                            mCountdownUtil.start();

                            // Voice requests get a notice dialog without a title; text requests
                            // get a success dialog.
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
     * Sends the account as loginName with the MD5 of the password and asks for a login token; only
     * a non-null result opens ActivityNewAccountCheck with an empty extra.
     */
    private void checkPassword(String account,String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("loginName", account);
        String newPwd = MD5Util.stringToMD5(pwd);
        map.put("password", newPwd);
        map.put("getLoginToken", "true");
        map.put("appcode", "app_broker");
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .checkPassWord(map)
                .compose(Transform.<LoginInfoBean>applyCommonTransform())
                .compose(this.<LoginInfoBean>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<LoginInfoBean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<LoginInfoBean> value) {
                        // A null result or null data ends here without any message on this screen.
                        if(value == null || value.getData() == null) {
                            return;
                        }
                        ActivityNewAccountCheck.launch(ActivityChangeLoginAccount.this, "");
                    }
                });
    }

    /**
     * Logs in with account and code under Role.BROKER as appcode; a non-null LoginInfoBean moves
     * on the same way the password check does.
     */
    protected void oAuthLoginWithCode(String code) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phone", account);
        paramsMap.put("code", code);
        paramsMap.put("appcode", Role.BROKER);
        paramsMap.put("getLoginToken", "true");

        BaseBrokerApiManager.getInstance().create(UserApi.class)
                .Login(paramsMap)
                .compose(Transform.<LoginInfoBean>applyCommonTransform())
                .compose(this.<LoginInfoBean>bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<LoginInfoBean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<LoginInfoBean> value) {

                        if(value == null || value.getData() == null) {
                            return;
                        }

                        ActivityNewAccountCheck.launch(ActivityChangeLoginAccount.this, "");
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
        // Runs for either field, but showBtn only looks at the field of the active tab.
        showBtn();
    }

    @Override
    protected void onDestroy() {
        // Stops the running countdown so it no longer updates this screen's views after
        // destruction, then drops the reference.
        if (mCountdownUtil != null) {
            mCountdownUtil.cancel();
            mCountdownUtil = null;
        }
        super.onDestroy();
    }

    private void showBtn() {
        // Enabled only when the active tab's field has at least one character; for example, on the
        // code tab a typed password alone leaves it disabled. The disabled state is drawn at 0.1
        // alpha.
        if((!isPassword && edtCode.getText().length() > 0)||(isPassword && edtPassword.getText().length() > 0)) {
            btnChange.setAlpha(1);
            btnChange.setEnabled(true);
        } else {
            btnChange.setAlpha(0.1f);
            btnChange.setEnabled(false);
        }
    }
}
