/*
 * Shows a transfer-password entry dialog that validates the typed password and submits a
 * withdrawal through an Rx call to FinanceApi. initData loads the hasPassword flag and the
 * withdrawal details from intent extras, and the text watcher enables confirm once six or more
 * characters are typed. onClick runs check, which rejects empty, short, all-digit or all-letter
 * passwords, and only then does doWithDraw build a JSON body and handle the reply in its
 * subscriber. A forgot-password link opens ActivitySafeVerify, and a weak password can lead on to
 * ActivitySetTradePassword.
 */
package com.kakao.finance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.UserCache;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.finance.http.FinanceApi;
import com.kakao.finance.view.MySimpleDialog;
import com.telsarel.broker.R;
import com.lidroid.xutils.util.MD5Util;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.ActivityManagerUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.util.HashMap;

public class PasswordInputDialogActivity extends CBaseActivity {

    private final static int MSG_INPUT = 2222;
    private final static int MSG_CLEAR = 2223;


    private EditText edtPassword;

    private Button cancel;
    private Button fconfirm;
    private TextView tv_title;
    private TextView tv_error;
    private String Amount;
    private String ReceiveName;
    private String bankName;
    private String BankCardNumber;
    private String BranchBankName;
    private String mTicket = "";
    /**
     * Trimmed text captured by check and hashed by doWithDraw; it is set only when check runs.
     */
    private String password;

    private int setPwdTimes = 1;
    /**
     * Balance read as a long extra but held as a double; after a successful withdrawal it is
     * reduced by the scaled amount.
     */
    private double mUnUsedAmount;
    private boolean hasPassword;
    private LinearLayout ll_buttons;
    private String bankPhone;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_input_password_dialog);
        findViewById(androidx.media.R.id.title).setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        cancel = (Button) findViewById(R.id.cancel);
        fconfirm = (Button) findViewById(R.id.withdraw_confirm);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_error = (TextView) findViewById(R.id.tv_error);
        ll_buttons = (LinearLayout) findViewById(R.id.ll_buttons);
        edtPassword = (EditText) findViewById(R.id.edt_password);
    }

    @Override
    protected void initData() {
        // Read from AbSharedUtil; when false the confirm button never submits, since onClick
        // withdraws only when this is true.
        hasPassword = AbSharedUtil.getBoolean("hasPassword", false);

        // The title is fixed to the entry prompt, because this dialog has no set-password mode.
        tv_title.setText(getString(R.string.input_pwd_transfer));

        Amount = getBundleString("Amount");
        ReceiveName = getBundleString("ReceiveName");
        bankName = getBundleString("BankName");
        BankCardNumber = getBundleString("BankCardNumber");
        BranchBankName = getBundleString("BranchBankName");
        // Read with getLongExtra, so the caller must put a long; an extra of another type yields
        // the default 0.
        mUnUsedAmount = getIntent().getLongExtra("UnUsedAmount", 0);
        bankPhone = getBundleString("BankPhone");
    }

    /**
     * Returns the string extra for key, or an empty string when the intent lacks that key.
     */
    public String getBundleString(String key) {
        String result = "";
        if (getIntent().hasExtra(key)) {
            result = getIntent().getStringExtra(key);
        }
        return result;
    }

    @Override
    protected void setListener() {
        cancel.setOnClickListener(this);
        fconfirm.setOnClickListener(this);
        findViewById(R.id.forgetPassowrdTv).setOnClickListener(this);
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = edtPassword.getText().toString().trim();
                // Confirm is enabled once the trimmed text reaches six characters; shortening it
                // again does not disable it, which is why check tests the length again on click.
                if (!StringUtil.isNull(password)) {
                    if (password.length() >= 6) {
                        fconfirm.setEnabled(true);
                    }
                }
            }
        });
    }

    public void doWithDraw() {
        HashMap<String, Object> maps = new HashMap<>();
        // The Amount string is parsed, scaled by 1000 and truncated to long: "12.5" becomes 12500
        // and "1.2345" becomes 1234.
        maps.put("amount", (long) (AbStringUtils.toDouble(Amount) * 1000));
        maps.put("bankName", bankName);
        maps.put("branchName", BranchBankName);
        maps.put("name", ReceiveName);
        maps.put("bankCardNumber", BankCardNumber);
        // The ID number comes from the current user in AbUserCenter rather than from the intent.
        maps.put("idCardNumber", AbUserCenter.getUser().getIdNumber());
        maps.put("reservedPhone", bankPhone);
        maps.put("payPassword", MD5Util.stringToMD5(password));


        // The request is bound to the destroy lifecycle and shows netWorkLoading while pending;
        // the body is the Gson JSON form of maps.
        AbRxJavaUtils.toSubscribe(FinanceApi.getInstance().withdrawCash(new Gson().toJson(maps)), bindToLifecycleDestroy(), new NetSubscriber<Boolean>(netWorkLoading) {
            @Override
            public void onNext(KKHttpResult<Boolean> result) {
                Intent intent = getIntent();
                intent.putExtra("msg", result.getMessage());
                // On success the scaled amount is subtracted: a balance of 20000 and an amount of
                // 12500 give 7500 in both the broadcast and the cached user.
                if (result.getData()) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("UnUsedAmount", mUnUsedAmount - (long) maps.get("amount"));
                    intent2.setAction("HOME_REFRESH_ACTION");
                    sendBroadcast(intent2);
                    UserCache.getInstance().getUser().setUnUsedAmount(mUnUsedAmount - (long) maps.get("amount"));
                    AbToast.show(R.string.withdraw_success);
                    setResult(4098);
                    finish();

                }
                // Checked separately from the success branch: codes -2001 and -2003 return the
                // server message on this activity's intent, while other failures keep the dialog
                // open.
                if (result.getCode() == -2001) {

                    setResult(-2001, intent);
                    finish();

                } else if (result.getCode() == -2003) {

                    setResult(-2003, intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });


    }

    /**
     * Only the R.id.get_do_widthdraw branch acts; it subtracts the unscaled Amount, unlike the
     * subscriber in doWithDraw, and the other branches are empty.
     */
    public boolean handleMessage(Message msg) {
        if (msg.what == R.id.get_do_widthdraw) {
            KResponseResult vo = (KResponseResult) msg.obj;
            String message = vo.getMessage();
            Intent intent = getIntent();
            intent.putExtra("msg", message);

            if (vo.getCode() == 0) {
                Intent intent2 = new Intent();
                intent2.putExtra("UnUsedAmount", mUnUsedAmount - Double.parseDouble(Amount));
                intent2.setAction("HOME_REFRESH_ACTION");
                sendBroadcast(intent2);
                UserCache.getInstance().getUser().setUnUsedAmount(mUnUsedAmount - Double.parseDouble(Amount));
                setResult(4098);
                finish();

            } else if (vo.getCode() == -2001) {

                setResult(-2001, intent);
                finish();

            } else if (vo.getCode() == -2003) {

                setResult(-2003, intent);
                finish();

            }
        } else if (msg.what == R.id.get_set_password) {
        } else if (msg.what == MSG_INPUT) {
        } else if (msg.what == MSG_CLEAR) {
        }
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.cancel) {
            finish();
        } else if (v.getId() == R.id.withdraw_confirm) {
            // Without a stored password the confirm click does nothing; with one, check must pass
            // before the request is sent.
            if (hasPassword) {
                if (check()) {
                    doWithDraw();
                }
            }
        } else if (v.getId() == R.id.forgetPassowrdTv) {
            ActivityManagerUtils.getManager().goTo(this, ActivitySafeVerify.class);
        }
    }

    /**
     * 检查交易密码输入是否合规
     */
    public boolean check() {
        password = edtPassword.getText().toString().trim();
        if (StringUtil.isNull(password)) {
            AbToast.show(R.string.pwd_empty_error);
            return false;
        } else {
            if (password.length() < 6) {
                AbToast.show(R.string.pwd_please_input_right);
                return false;
            } else {
                // A password made only of digits or only of letters is refused: "123456" or
                // "abcdef" opens the change prompt, while "abc123" passes. Choosing OK opens
                // ActivitySetTradePassword in modify mode and closes this dialog.
                if (password.matches("[0-9]+") || password.matches("[a-zA-Z]+")) {

                    MySimpleDialog dialog = new MySimpleDialog(PasswordInputDialogActivity.this,
                            R.style.myDialogTheme_transparent, getString(R.string.tb_password_change_now),
                            new MySimpleDialog.MySimpleDialogListener() {
                                @Override
                                public void onClick(MySimpleDialog dialog, View view) {

                                    if (view.getId() == R.id.dialog_button_ok) {
                                        Intent intent = new Intent(PasswordInputDialogActivity.this, ActivitySetTradePassword.class);
                                        intent.putExtra("markTag", "modifyTradePassword");
                                        ActivityManagerUtils.getManager().goTo(PasswordInputDialogActivity.this, intent);
                                        finish();
                                    }
                                    dialog.dismiss();
                                }
                            });
                    dialog.setText(getString(R.string.password_easy_tips));
                    dialog.show();
                    // Reports the shown dialog to VdsAgent; the return of false below stops the
                    // withdrawal whichever button the user picks.
                    VdsAgent.showDialog((Dialog) dialog);

                    return false;
                }
            }
        }
        return true;
    }

}
