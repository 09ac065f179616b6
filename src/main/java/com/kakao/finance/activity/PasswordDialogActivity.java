/*
 * Runs a six-digit transfer-password dialog that either takes the stored password to submit a
 * withdrawal or, when none is stored, has the user type a new one twice and registers it. initData
 * reads the saved hasPassword flag and the withdrawal details from intent extras. The grid view's
 * onMaxLength listener fills password1 and password2 and enables confirm. onClick then calls
 * doWithDraw or doSetPassword, each posting an MD5 hash of password1 through HttpProxy, and the
 * reply returns to handleMessage keyed by a resource id, next to the MSG_INPUT and MSG_CLEAR
 * handler messages that focus and empty the grid.
 */
package com.kakao.finance.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.support.utils.UserCache;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.finance.util.UrlPath;
import com.kakao.finance.view.passwordview.GridPasswordView;
import com.kakao.finance.vo.WithdrawResult;
import com.telsarel.broker.R;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.MD5Util;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.util.HashMap;
import com.telnono.main.baseplatform.activity.BaseNewActivity;

public class PasswordDialogActivity extends BaseNewActivity {

    /**
     * Handler message codes for focusing and clearing the first grid; handleMessage handles them
     * in the same chain as the HTTP reply ids.
     */
    private final static int MSG_INPUT = 2222;
    private final static int MSG_CLEAR = 2223;

    private GridPasswordView edtTxt_password_first;
    private GridPasswordView edtTxt_password_second;
    private Button cancel;
    private Button fconfirm;
    private TextView tv_title;
    private TextView tv_error;
    private String Amount;
    private String ReceiveName;
    private String ReceiveBankCode;
    private String BankCardNumber;
    private String BranchBankName;
    /**
     * Filled from the "Ticket" extra and sent as the "ticket" field of the withdrawal request.
     */
    private String mTicket = "";
    /**
     * password1 holds the first or only six-digit entry and is the value hashed and sent;
     * password2 holds the confirmation entry and is used only in set-password mode.
     */
    private String password1;
    private String password2;

    /**
     * Step of the set-password flow: 1 while waiting for the first entry, 2 while waiting for the
     * confirmation, and back to 1 on a mismatch.
     */
    private int setPwdTimes = 1;
    /**
     * Balance passed in by the caller; after a successful withdrawal the Amount is subtracted from
     * it for both the broadcast and the cached user.
     */
    private double mUnUsedAmount;
    private boolean hasPassword;
    private LinearLayout ll_buttons;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_password_dialog);
    }

    @Override
    protected void initView() {
        cancel = (Button) findViewById(R.id.cancel);
        fconfirm = (Button) findViewById(R.id.withdraw_confirm);
        edtTxt_password_first = (GridPasswordView) findViewById(R.id.edtTxt_password_first);
        edtTxt_password_second = (GridPasswordView) findViewById(R.id.edtTxt_password_second);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_error = (TextView) findViewById(R.id.tv_error);
        ll_buttons = (LinearLayout) findViewById(R.id.ll_buttons);

        // Posts MSG_INPUT after 500 ms; handleMessage then forces input focus onto the first grid.
        handler.sendEmptyMessageDelayed(MSG_INPUT, 500);
    }

    @Override
    protected void initData() {
        hasPassword = appDataSP.getBoolValue("hasPassword", false);

        // Both branches hide the second grid, because confirmation reuses the first grid, cleared
        // between entries; in set mode the buttons stay hidden until the first entry is complete.
        if(hasPassword) {
            edtTxt_password_second.setVisibility(View.GONE);
            tv_title.setText(getString(R.string.input_pwd_transfer));
        }else {
            edtTxt_password_second.setVisibility(View.GONE);
            ll_buttons.setVisibility(View.GONE);
            tv_title.setText(getString(R.string.trader_set_pwd_6));
        }
        Amount = getBundleString("Amount");
        ReceiveName = getBundleString("ReceiveName");
        ReceiveBankCode = getBundleString("ReceiveBankCode");
        BankCardNumber = getBundleString("BankCardNumber");
        BranchBankName = getBundleString("BranchBankName");
        mTicket = getBundleString("Ticket");
        // Defaults to 0 when the caller sends no balance.
        mUnUsedAmount = getIntent().getDoubleExtra("UnUsedAmount", 0);
    }

    /**
     * Returns the string extra for key, or an empty string when the intent lacks that key, so
     * absent fields go into the request maps as "".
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

        edtTxt_password_first.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override public void onChanged(String value) {
                // Any edit that leaves other than six characters disables confirm; only
                // onMaxLength enables it again.
                if (value.length() != 6) {
                    fconfirm.setEnabled(false);
                }
            }

            @Override
            public void onMaxLength(String value) {

                // Set-password mode: the first full entry is stored and the grid cleared for
                // confirmation, and the second is compared with it. Example: 123456 then 123456
                // enables confirm; 123456 then 654321 resets to step 1, hides the buttons,
                // restores the first title and shows a mismatch toast.
                if (!hasPassword) {
                    if (setPwdTimes == 1) {
                        password1 = value;
                        setPwdTimes++;
                        tv_title.setText(getString(R.string.trader_set_pwd_6_again));
                        handler.sendEmptyMessage(MSG_CLEAR);
                        ll_buttons.setVisibility(View.VISIBLE);
                    } else if (setPwdTimes == 2) {
                        password2 = value;
                        if (password1.equals(password2)) {
                            fconfirm.setEnabled(true);
                        } else {
                            fconfirm.setEnabled(false);
                            setPwdTimes = 1;
                            ll_buttons.setVisibility(View.GONE);
                            tv_title.setText(getString(R.string.trader_set_pwd_6));
                            handler.sendEmptyMessage(MSG_CLEAR);
                            ToastUtils.showMessage(context, getString(R.string.pwd_reset_transfer_different));
                        }
                    }
                } else {
                    // Entry mode: the full six digits become password1 and confirm is enabled at
                    // once.
                    password1 = value;
                    fconfirm.setEnabled(true);
                }
            }
        });
    }

    /**
     * Sends only the MD5 hash of password1; the reply reaches handleMessage with what equal to
     * R.id.get_set_password.
     */
    public void doSetPassword() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("payPassword", MD5Util.stringToMD5(password1));
        HttpNewUtils http = new HttpNewUtils(context, map, HttpRequest.HttpMethod.POST,
                UrlPath.getInstance().HTTP_SET_PASSWORD, R.id.get_set_password, this.handler,
                new TypeToken<KResponseResult<String>>() {
                }.getType());
        http.setLoading(true);
        new HttpProxy(http, map, context).httpRequest(map);
    }

    /**
     * Posts the withdrawal fields read in initData plus the hashed password and ticket; the reply
     * reaches handleMessage as R.id.get_do_widthdraw with a WithdrawResult payload.
     */
    public void doWithDraw() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Amount", Amount);
        map.put("ReceiveName", ReceiveName);
        map.put("ReceiveBankCode", ReceiveBankCode);
        map.put("BankCardNumber", BankCardNumber);
        map.put("BranchBankName", BranchBankName);
        map.put("payPassword", MD5Util.stringToMD5(password1));
        map.put("ticket",mTicket);

        HttpNewUtils http = new HttpNewUtils(context, map, HttpRequest.HttpMethod.POST,
                UrlPath.getInstance().HTTP_DO_WIDTHDRAW, R.id.get_do_widthdraw, this.handler,
                new TypeToken<KResponseResult<WithdrawResult>>() {
                }.getType());
        http.setLoading(true);
        new HttpProxy(http, map, context).httpRequest(map);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The server message is put on this activity's own intent so that it travels back with the
        // -2001 and -2003 result codes; any other non-zero code leaves the dialog open.
        if (msg.what == R.id.get_do_widthdraw) {
            KResponseResult<WithdrawResult> vo = (KResponseResult<WithdrawResult>) msg.obj;
            String message = vo.getMessage();
            Intent intent = getIntent();
            intent.putExtra("msg", message);

            if (vo.getCode() == 0) {
                Intent intent2 = new Intent();
                // The new balance is computed locally: a balance of 1000.0 and Amount "250"
                // broadcast and cache 750.0. Amount must parse as a double here, or parseDouble
                // throws.
                intent2.putExtra("UnUsedAmount", mUnUsedAmount - Double.parseDouble(Amount));
                intent2.setAction("HOME_REFRESH_ACTION");
                sendBroadcast(intent2);
                UserCache.getInstance().getUser().setUnUsedAmount(mUnUsedAmount - Double.parseDouble(Amount));
                ToastUtils.showMessage(context, getString(R.string.withdraw_success));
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
            KResponseResult<String> vo = (KResponseResult<String>) msg.obj;
            // On success the hasPassword flag is saved, so the next opening of this dialog goes
            // straight to entry mode, and the broadcast tells listeners that a transfer password
            // now exists.
            if (vo.getCode() == 0) {
                Intent intent = new Intent();
                intent.putExtra("isSetedTransferPwd", true);
                intent.setAction("HOME_REFRESH_ACTION");
                sendBroadcast(intent);
                ToastUtils.showMessage(context, getString(R.string.set_success));
                appDataSP.putBoolValue("hasPassword", true);
                setResult(4097);
                finish();
            }
        } else if (msg.what == MSG_INPUT) {
            edtTxt_password_first.forceInputViewGetFocus();
        } else if (msg.what == MSG_CLEAR) {
            edtTxt_password_first.clearPassword();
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
            // The mode read in initData picks the request; in set mode password1 is the entry
            // already matched against password2 in onMaxLength.
            if (hasPassword) {
                    doWithDraw();
            } else {
                    doSetPassword();
            }

        }
    }
    /**
     * Checks length and equality of the two entries, or only the length of password1 when
     * onlyFirst is true; a mismatch is shown in tv_error rather than in a toast. Both fields must
     * be non-null before this runs.
     */
    public boolean checkPwd(boolean onlyFirst) {
        if (password1.length() < 6) {
            ToastUtils.showMessage(context, getString(R.string.pwd_please_input_right));
            return false;
        }
        if (!onlyFirst) {
            if (password2.length() < 6) {
                ToastUtils.showMessage(context, getString(R.string.pwd_please_input_right));
                return false;
            }
            if (!password1.equals(password2)) {
                tv_error.setText(getString(R.string.pwd_input_different));
                tv_error.setVisibility(View.VISIBLE);
                return false;
            }
        }
        return true;
    }

}
