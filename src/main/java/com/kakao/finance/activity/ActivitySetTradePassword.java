/*
 * Screen for setting or changing the trade password, chosen by the markTag intent extra read in
 * initData. MyTextWatcher copies both new-password fields into the password fields and enables the
 * submit button. A click runs check() and then calls doModifyPassword when markTag is
 * "modifyTradePassword", which also needs the original password, or doSetPassword for any other
 * value or none. Passwords are MD5-hashed and sent as a JSON body through FinanceApi. The replies
 * lead to toasts, an inline warning row, a dialog that leads to ActivitySafeVerify, or finishing
 * with a result; handleMessage covers the same outcomes for replies that arrive as Messages keyed
 * by resource ids.
 */
package com.kakao.finance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.finance.http.FinanceApi;
import com.kakao.finance.util.SharedPreferencesUtils;
import com.kakao.finance.view.MySimpleDialog;
import com.telsarel.broker.R;
import com.lidroid.xutils.util.MD5Util;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置交易密码
 */
public class ActivitySetTradePassword extends CBaseActivity {

    private EditText edtPassword;
    private EditText edtPasswordAgain;
    private EditText edtRiginalPassword;
    public SharedPreferencesUtils appDataSP;//基本数据文件
    private SharedPreferences brokerSp;//broker公共存储文件
    private Button submit_btn;
    /**
     * Compared only with "modifyTradePassword" and "resetTradePassword"; a null or any other value
     * means first-time setup.
     */
    private String markTag;//标志 修改密码or重设密码
    private LinearLayout riginalPasswordLl;//原密码容器
    private RelativeLayout warn_rl;//警告提示
    /**
     * Updated only by MyTextWatcher, not read from the views at submit time, so check() sees the
     * values from the last edit.
     */
    private String password = "";
    private String passwordAgain = "";
    private TextView warn_tv;//提示tv
    /**
     * Filled by check() from the original-password field and later hashed by doModifyPassword.
     */
    private String riginalPassword;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_set_trade_password);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(ActivitySetTradePassword.this);
    }

    @Override
    protected void initView() {
        edtPassword = (EditText) findViewById(R.id.edt_password);
        edtPasswordAgain = (EditText) findViewById(R.id.edt_password_again);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        warn_tv = (TextView) findViewById(R.id.warn_tv);
        warn_rl = (RelativeLayout) findViewById(R.id.warn_rl);
        riginalPasswordLl = (LinearLayout) findViewById(R.id.riginal_password_ll);
        edtRiginalPassword = (EditText) findViewById(R.id.edt_riginal_password);

    }

    @Override
    protected void initData() {
        appDataSP=SharedPreferencesUtils.getInstance(BaseLibConfig.context);
        brokerSp = getSharedPreferences("TopsBroker", MODE_PRIVATE);
        markTag = getIntent().getStringExtra("markTag");
        // Modify mode shows the original-password row and adds a forget-password action to the
        // header; the other modes only set a different title.
        if (!StringUtil.isNull(markTag) && markTag.equals("modifyTradePassword")) {
            riginalPasswordLl.setVisibility(View.VISIBLE);
            headerBar.getRightText().setTextColor(getResources().getColor(R.color.pattern_successColor));
            headerBar.setTitle(R.string.tb_deal_password)
                    .setRightText(R.string.forget_password)
                    .setRightTextClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Forgot-password moves to ActivitySafeVerify and finishes this
                            // screen, so Back does not return here.
                            ActivityManagerUtils.getManager().goTo(ActivitySetTradePassword.this, ActivitySafeVerify.class);
                            finish();
                        }
                    });
        } else {
            headerBar.setTitle(R.string.setting_pwd_transfer);
        }
    }

    @Override
    protected void setListener() {
        submit_btn.setOnClickListener(this);
        edtPassword.addTextChangedListener(new MyTextWatcher());
        edtPasswordAgain.addTextChangedListener(new MyTextWatcher());
    }

    /**
     * 处理设置/修改交易密码接口返回的message
     */
    public boolean handleMessage(Message msg) {
        // Each branch casts msg.obj to KResponseResult, so any sender of these three ids must put
        // one there.
        if (msg.what == R.id.get_set_password) {// 设置交易密码
            if (((KResponseResult) msg.obj).getCode() == 0) {
                Intent intent = new Intent();
                intent.putExtra("isSetedTransferPwd",true);
                intent.setAction("HOME_REFRESH_ACTION");
                // The HOME_REFRESH_ACTION broadcast announces that a trade password now exists;
                // the hasPassword flag and result code 4097 then report the same to this app and
                // to the caller.
                sendBroadcast(intent);
                ToastUtils.showMessage(BaseLibConfig.context, getString(R.string.set_success));
                appDataSP.putBoolValue("hasPassword", true);
                setResult(4097);
                finish();
            }
        } else if (msg.what == R.id.setNewPayPassword) {// 重设交易密码
            if (((KResponseResult) msg.obj).getCode() == 0) {
                ToastUtils.showMessage(ActivitySetTradePassword.this, getString(R.string.pwd_reset_transfer_success));
                finish();
            }
        }else if (msg.what == R.id.get_modify_trade_password) {
            KResponseResult responseResult = (KResponseResult) msg.obj;
            if (responseResult.getCode() == 0) {
                ToastUtils.showMessage(BaseLibConfig.context, getString(R.string.modify_success));
                finish();
            }else if (responseResult.getCode() == -2001) {
                warn_tv.setText(StringUtil.nullOrString(responseResult.getMessage()));
                warn_rl.setVisibility(View.VISIBLE);
            }else if (responseResult.getCode() == -2003) {
                warn_tv.setText(StringUtil.nullOrString(responseResult.getMessage()));
                warn_rl.setVisibility(View.VISIBLE);
                createDialog(responseResult.getMessage());
            }
        }
        // Returns false on every path, including the handled ones.
        return false;
    }

    @Override
    public void onReceive(BaseResponse event) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.submit_btn:
                // Nothing is sent unless check() passes; reset and first-time setup share
                // doSetPassword.
                if (check()) {
                    if (!StringUtil.isNull(markTag) && markTag.equals("modifyTradePassword")) {
                        /* 修改or重设交易密码*/
                        doModifyPassword();
                    } else if (!StringUtil.isNull(markTag) && markTag.equals("resetTradePassword")) {
                        /* 忘记密码后重设*/
                        doSetPassword();
                    } else {
                        /*没有设置过密码的情况，设置密码*/
                        doSetPassword();
                    }
                }
        }

    }

    /**
     * 交易密码检查
     */
    public boolean check() {
        // The original password is read fresh here, while the new ones come from the watcher
        // fields.
        riginalPassword = edtRiginalPassword.getText().toString().trim();
        if (!StringUtil.isNull(markTag) && markTag.equals("modifyTradePassword")) {
            if (StringUtil.isNull(riginalPassword)) {
                ToastUtils.showMessage(BaseLibConfig.context, getString(R.string.pwd_original_empty_error));
                return false;
            }
        }

        // The rules run in order and the first failure wins. With a matching repeat, "abc12" fails
        // the length test, and "123456" passes length but is all digits, so the warning row shows.
        // "abc123" passes every rule and hides the warning.
        if (StringUtil.isNull(password) || StringUtil.isNull(passwordAgain)) {
            ToastUtils.showMessage(BaseLibConfig.context, getString(R.string.pwd_empty_error));
            return false;
        } else if (!password.equals(passwordAgain)) {
            ToastUtils.showMessage(BaseLibConfig.context, getString(R.string.pwd_reset_transfer_different));
            return false;
        } else if (password.length() < 6) {
            ToastUtils.showMessage(BaseLibConfig.context, getString(R.string.pwd_please_input_right));
            return false;
        } else if (password.matches("[0-9]+") || password.matches("[a-zA-Z]+")) {
            warn_rl.setVisibility(View.VISIBLE);
            warn_tv.setText(getResources().getString(R.string.password_error1));
            return false;
        } else {
            // INVISIBLE rather than GONE keeps the warning row's space, so the layout does not
            // shift.
            warn_rl.setVisibility(View.INVISIBLE);
            return true;
        }
    }
    /**
     * 设置交易密码接口
     */
    public void doSetPassword() {
        Map<String, String> requestParams = new HashMap<>();
        // Only the MD5 hash of the new password is sent, in a map serialized to JSON.
        requestParams.put("password", MD5Util.stringToMD5(password));
        AbRxJavaUtils.toSubscribe(FinanceApi.getInstance().setPasswordPay(new Gson().toJson(requestParams)), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> kkHttpResult) {
                // Success runs the same steps as the get_set_password branch of handleMessage, but
                // with AbToast and AbSharedUtil in place of ToastUtils and appDataSP.
                if (kkHttpResult.getData()) {
                    Intent intent = new Intent();
                    intent.putExtra("isSetedTransferPwd", true);
                    intent.setAction("HOME_REFRESH_ACTION");
                    sendBroadcast(intent);
                    AbToast.show(R.string.set_success);
                    AbSharedUtil.putBoolean("hasPassword", true);
                    setResult(4097);
                    finish();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);

            }
        });
    }

    /**
     * 修改交易密码
     */
    public void doModifyPassword() {
        Map<String, String> requestParams = new HashMap<>();
        // The old and new passwords are both sent as MD5 hashes.
        requestParams.put("oldPayPassword", MD5Util.stringToMD5(riginalPassword));
        requestParams.put("newPayPassword", MD5Util.stringToMD5(password));
        AbRxJavaUtils.toSubscribe(FinanceApi.getInstance().modifyPasswordPay(new Gson().toJson(requestParams)), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> kkHttpResult) {
                // Boolean.TRUE.equals treats a null data field as failure; the code checks below
                // run whether or not this branch finished the screen.
                if (Boolean.TRUE.equals(kkHttpResult.getData())) {
                    AbToast.show(R.string.pwd_reset_transfer_success);
                    finish();
                }
                if (kkHttpResult.getCode() == -2001) {
                    warn_tv.setText(StringUtil.nullOrString(kkHttpResult.getMessage()));
                    warn_rl.setVisibility(View.VISIBLE);
                } else if (kkHttpResult.getCode() == -2003) {
                    warn_tv.setText(StringUtil.nullOrString(kkHttpResult.getMessage()));
                    warn_rl.setVisibility(View.VISIBLE);
                    createDialog(kkHttpResult.getMessage());
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);

            }
        });
    }

    public void setNewPayPassword() {
    }

    /**
     * One instance is attached to each new-password field, and every edit re-reads both fields.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            password = edtPassword.getText().toString().trim();
            passwordAgain = edtPasswordAgain.getText().toString().trim();
            // Only equal lengths enable the button. For example, "abc123" and "abc124" enable it,
            // and check() is left to compare the contents.
            if (!StringUtil.isNull(password) && !StringUtil.isNull(passwordAgain) && password.length() == passwordAgain.length()) {
                submit_btn.setEnabled(true);
                submit_btn.setTextColor(Color.WHITE);
            } else {
                submit_btn.setEnabled(false);
                submit_btn.setTextColor(Color.parseColor("#c2c2c2"));
            }
        }
    }

    /**
     * Shows the server message in a dialog; its OK button leads to ActivitySafeVerify and closes
     * this screen, and every button click dismisses the dialog.
     */
    private void createDialog(String text) {
        MySimpleDialog dialog = new MySimpleDialog(this, R.style.myDialogTheme_transparent, new MySimpleDialog.MySimpleDialogListener() {

            @Override
            public void onClick(MySimpleDialog _dialog, View v) {
                if (v.getId() == R.id.dialog_button_ok) {
                    ActivityManagerUtils.getManager().goTo(ActivitySetTradePassword.this, ActivitySafeVerify.class);
                    finish();
                }
                _dialog.dismiss();
            }
        });
        // Concatenation turns a null message into the text "null" instead of passing null.
        dialog.setText("" + text);
        dialog.show();
        // Reports the shown dialog to the GrowingIO agent.
        VdsAgent.showDialog((Dialog) dialog);
    }
}
