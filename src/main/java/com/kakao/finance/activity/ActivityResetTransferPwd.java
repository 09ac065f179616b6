/*
 * Collects a new transfer password by having the user type it twice in a grid password view, and
 * posts its MD5 hash to the reset endpoint. The field pwdTag tracks the stage: onMaxLength moves
 * from the first entry to the confirmation entry, or back again on a mismatch. onChanged enables
 * the submit button only during confirmation. Clearing and focusing the grid are posted as
 * messages to the shared handler. handleMessage also receives the server reply and closes the
 * screen on success.
 */
package com.kakao.finance.activity;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.finance.util.UrlPath;
import com.kakao.finance.view.passwordview.GridPasswordView;
import com.telsarel.broker.R;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.MD5Util;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 修改转账密码
 */
public class ActivityResetTransferPwd extends BaseNewActivity implements GridPasswordView.OnPasswordChangedListener {

    private RelativeLayout back_rl;
    private TextView title_tv;
    private Button submit_btn;
    private GridPasswordView pwd_gpv;

    private SharedPreferences brokerSp;
    private SharedPreferences.Editor editor;

    /**
     * Stage counter: 1 means the first entry is being typed and 2 means the confirmation is being
     * typed; any other value is set back to 1 by onMaxLength.
     */
    private int pwdTag = 1;
    /**
     * Holds the first entry of this screen, not a previously set password; it is compared with
     * newPwd to confirm the input.
     */
    private String oldPwd;
    private String newPwd;

    /**
     * Private message codes sent to the shared handler and dispatched in handleMessage, alongside
     * the resource-id code used for the network reply.
     */
    private static final int MSG_INPUT = 2222;
    private static final int MSG_CLEAR = 2223;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_setting_transferpwd);
    }

    @Override
    protected void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        pwd_gpv = (GridPasswordView) findViewById(R.id.pwd_gpv);
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        submit_btn.setVisibility(View.GONE);
        // Submit stays hidden until the confirmation stage, and focus for the grid is requested
        // through the handler half a second later rather than straight away.
        handler.sendEmptyMessageDelayed(MSG_INPUT, 500);
    }

    @Override
    protected void initData() {
        // The same "TopsBroker" preferences in which ActivitySafeVerify's handleMessage stores a
        // "ticket" after a valid code check; setNewPayPassword reads it from here.
        brokerSp = getSharedPreferences("TopsBroker", MODE_PRIVATE);
    }

    @Override
    protected void setListener() {
        pwd_gpv.setOnPasswordChangedListener(this);
        submit_btn.setOnClickListener(this);
        back_rl.setOnClickListener(this);
    }

    @Override
    public void onReceive(BaseResponse event) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // A reply with code 0 shows the success toast and closes the screen; other codes leave the
        // screen as it is.
        if (msg.what == R.id.setNewPayPassword) {
            KResponseResult response = (KResponseResult) msg.obj;
            if (response.getCode() == 0) {
                ToastUtils.showMessage(this, getString(R.string.pwd_reset_transfer_success));
                finish();
            }

        } else if (msg.what == MSG_INPUT) {
            pwd_gpv.forceInputViewGetFocus();
        } else if (msg.what == MSG_CLEAR) {
            pwd_gpv.clearPassword();
        }
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.submit_btn) {
            // By the time submit is enabled after a full confirmation, newPwd equals oldPwd, so
            // the hash of the confirmed password is sent.
            setNewPayPassword(MD5Util.stringToMD5(newPwd));
        } else if (v.getId() == R.id.back_rl) {
            finish();
        }
    }

    @Override
    public void onChanged(String psw) {
        // Both conditions are required: six characters and the confirmation stage, so a full first
        // entry never enables submit.
        if (psw.length() == 6 && pwdTag == 2) {
            submit_btn.setEnabled(true);
        } else {
            submit_btn.setEnabled(false);
        }
    }

    @Override
    public void onMaxLength(String psw) {
        // Example: typing 123456 stores oldPwd = "123456", sets pwdTag to 2, changes the title and
        // clears the grid; typing 654321 next fails the comparison, resets pwdTag to 1, hides
        // submit and shows the mismatch toast.
        if (pwdTag == 1) {
            oldPwd = psw;
            pwdTag++;
            title_tv.setText(getString(R.string.pwd_reset_transfer_title2));
            submit_btn.setVisibility(View.VISIBLE);
            // The clear goes through the handler instead of being called inside this listener
            // callback.
            handler.sendEmptyMessage(MSG_CLEAR);
        } else if (pwdTag == 2) {
            newPwd = psw;
            if (newPwd.equals(oldPwd)) {
                submit_btn.setEnabled(true);
            } else {
                pwdTag = 1;
                submit_btn.setVisibility(View.GONE);
                handler.sendEmptyMessage(MSG_CLEAR);
                title_tv.setText(getString(R.string.pwd_reset_transfer_title));
                ToastUtils.showMessage(this, getString(R.string.pwd_reset_transfer_different));
            }
        } else {
            pwdTag = 1;
        }
    }

    /**
     * 设置转账密码
     */
    public void setNewPayPassword(String psw) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payPassword", psw);
        // The stored ticket defaults to an empty string when absent; it is sent hashed, just as
        // the password is.
        params.put("ticket", MD5Util.stringToMD5(brokerSp.getString("ticket", "")));
        Type type = new TypeToken<KResponseResult<Object>>() {}.getType();
        // The reply is parsed as KResponseResult<Object> and delivered to handleMessage under
        // R.id.setNewPayPassword.
        HttpNewUtils utils = new HttpNewUtils(context, params, HttpRequest.HttpMethod.POST, UrlPath.getInstance().HTTP_RESET_TRANSFER_PWD, R.id.setNewPayPassword, handler, type);
        utils.setLoading(true);
        HttpProxy proxy = new HttpProxy(utils, params, context);
        proxy.httpRequest(params);

    }

    @Override
    protected void processLogic() {

    }
}
