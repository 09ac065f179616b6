/*
 * Runs both login flows and decides where each successful login goes. Password login stores the
 * raw phone and plain password, checks the phone, hashes the password and posts it through
 * HttpProxy; the reply comes back to handleMessage under R.id.get_oauth_login. Code login calls
 * UserApi.Login through Rx instead. Both flows save the returned LoginInfoBean and pass it to
 * forwardComplete, which reads rawPhone and rawPwd, so the login methods must set those fields
 * before any reply arrives. Subclasses supply loginOk for the normal success case.
 */
package com.kakao.topbroker.activity;

import android.os.Bundle;
import android.os.Message;

import com.common.bean.get.LoginInfoBean;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.google.gson.reflect.TypeToken;
import com.kakao.topbroker.R;
import com.kakao.topbroker.http.apimanage.UserApi;
import com.kakao.topbroker.support.help.AccountCheck;
import com.kakao.topbroker.utils.ConfigMe;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.MD5Util;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.activity.BaseNewActivity;
import com.telnono.main.baseplatform.enums.Role;
import com.telnono.main.baseplatform.proxy.HttpProxy;
import com.telnono.main.baseplatform.util.HttpNewUtils;
import com.telnono.main.baseplatform.util.StringUtil;
import com.telnono.main.baseplatform.util.ToastUtils;
import com.telnono.main.baseplatform.vo.KResponseResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public abstract class BLoginActivityF extends BaseNewActivity {
    protected String rawPhone;
    protected String rawPwd;
    protected String password;
    protected String mBrokerId;
    protected String accessToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /***
     * 登录获取用户信息
     *
     * @param passWord 密码
     * @param loginContext 用户手机号
     */
    protected void OAuthLogin(String loginContext, String passWord, Role role) {
        password = passWord;
        // 明文密码
        rawPwd = passWord;
        rawPhone = loginContext;
        // Keeps only the text after the first space, e.g. "AB CD" gives "CD"; with no space
        // indexOf is -1, so the whole string is used. The same rule is repeated in handleMessage
        // so retry counts use the same key.
        final String phone = rawPhone.substring(rawPhone.indexOf(" ") + 1);
        // When the check fails, nothing is sent and no loading dialog is shown.
        if (!AccountCheck.checkPhone(phone))
            return;
        // From here password holds the MD5 hash sent to the server, while rawPwd keeps the typed
        // text for ActivityCompleteInfo.
        password = MD5Util.stringToMD5(password);

        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginContext);
        params.put("password", password);
        params.put("getLoginToken", "true");
        HttpNewUtils httpNewUtils;
        // The TypeToken keeps the generic type at runtime, so the reply is parsed as
        // KResponseResult<LoginInfoBean>; handleMessage depends on this when it casts getData().
        Type type = new TypeToken<KResponseResult<LoginInfoBean>>() {
        }.getType();
        httpNewUtils = new HttpNewUtils(context,
                params, HttpRequest.HttpMethod.POST,
                ConfigMe.getInstance().oauthLogin,
                R.id.get_oauth_login, handler, type);
        // The request's own loading view is turned off because the dialog is shown on the next
        // lines and dismissed in handleMessage or forwardComplete.
        httpNewUtils.setLoading(false);
        new HttpProxy(httpNewUtils, params, context).httpRequest(params);
        netWorkLoading.showDialog("");

    }

    /**
     * 登录获取用户信息
     */
    protected void OAuthLoginWithCode(String phone, String code) {
        rawPhone = phone;
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("appcode", Role.BROKER);
        params.put("getLoginToken", "true");
        BaseBrokerApiManager.getInstance().create(UserApi.class)
                .Login(params)
                .compose(Transform.applyCommonTransform())
                .compose(bindToLifecycleDestroy())
                .subscribe(new NetSubscriber<LoginInfoBean>(netWorkLoading) {
                    @Override
                    public void onNext(KKHttpResult<LoginInfoBean> bean) {
                        LoginInfoBean localLoginInfoBean = bean.getData();
                        // When data is null, nothing is saved and the screen stays where it is.
                        if (localLoginInfoBean != null) {
                            AbUserCenter.saveLoginInfo(localLoginInfoBean);
                            forwardComplete(localLoginInfoBean, false);
                        }
                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == R.id.get_oauth_login) {
            KResponseResult obj = (KResponseResult) msg.obj;
            // Code 0 saves the login and clears the failure count. Code -1 shows the server
            // message and records one more failure. Any other code only closes the dialog.
            if (obj.getCode() == 0) {
                LoginInfoBean localLoginInfoBean = (LoginInfoBean) obj.getData();
                if (localLoginInfoBean != null) {
                    AbUserCenter.saveLoginInfo(localLoginInfoBean);
                    forwardComplete(localLoginInfoBean, true);
                }
                // Runs on code 0 even when getData() is null.
                String phone = rawPhone.substring(rawPhone.indexOf(" ") + 1);
                AccountCheck.clearTimes(phone);
            } else if (obj.getCode() == -1) {
                ToastUtils.showMessage(context, obj.getMessage());
                netWorkLoading.dismissDialog();
                String phone = rawPhone.substring(rawPhone.indexOf(" ") + 1);
                AccountCheck.addRetryFailed(phone);
            } else {
                netWorkLoading.dismissDialog();
            }
        }
        return false;
    }

    /******
     * 登录成功
     *
     * @param bean
     * @param isPwd 是否为密码登录
     */
    public void forwardComplete(LoginInfoBean bean, boolean isPwd) {
        mBrokerId = bean.getBrokerID();
        accessToken = bean.getAccessToken();
        // An empty broker id only closes the dialog.
        if (StringUtil.isNullOrEmpty(mBrokerId)) {
            netWorkLoading.dismissDialog();
            return;
        } else if ("0".equals(mBrokerId)) {
            netWorkLoading.dismissDialog();
            if (rawPhone.contains("+")) {
                rawPhone = rawPhone.replace("+", "");
            }
            if (rawPhone.contains(" ")) {
                rawPhone = rawPhone.replace(" ", "");
            }
            ActivityCompleteInfo.start(this, rawPhone, rawPwd, true);
        } else {
            // The dialog is left open here; closing it is up to the subclass's loginOk.
            loginOk(isPwd);
        }
    }

    public abstract void loginOk(boolean isPwd);
}
