/*
 * Keeps the signed-in broker's session in shared preferences and in memory. Tokens and the login
 * JSON pass through AbEncryptUtils.encode before AbSharedUtil stores them and through decode when
 * read; user JSON, names and flags are stored as written. getUser and getLogin cache parsed beans
 * in static fields and reparse the stored JSON whenever the matching expired flag is true, so each
 * save sets that flag. getBrokerInfo fetches the broker from the server, saves it, then posts a
 * refresh event and reloads the home module. clearAndOut drops the login tag, tokens and cached
 * data but leaves the last name and picture in place.
 */
package com.common.support.utils;

import android.text.TextUtils;

import com.common.bean.get.LoginInfoBean;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.google.gson.reflect.TypeToken;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.control.main.utils.HomeModuleHelper;
import com.kakao.topbroker.http.apiInterface.UserApiManager;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.ITranCode;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbEncryptUtils;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbRxJavaUtils;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.support.http.NetSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AbUserCenter
{
    private static final String ACCESS_TOKEN = "access_token";
    private static final String LOGIN_FLAG = "login_flag";
    private static final String LOGIN_TOKEN = "login_token";
    private static final String USER_TOKEN = "user_token";
    private static final String LOGIN_INFO = "login_info";
    private static final String USER_INFO = "user_info";
    private static final String LAST_NAME = "last_user_name";
    private static final String LAST_PIC = "last_user_pic";
    private static final String LOGIN_TAG = "login_tag";
    private static final String LOGIN_NAME = "user_name";

    /**
     * In-memory copies of the parsed beans. Only getUser, getLogin and saveUserInfo assign them,
     * and activeNimBroker updates userInfoBean in place.
     */
    private static BrokerDetailBean userInfoBean;
    private static LoginInfoBean loginInfoBean;

    /**
     * Both flags start true so the first getUser and getLogin parse the stored JSON. True means
     * the cached bean may be stale and must be rebuilt from storage on the next read.
     */
    private static boolean userExpired = true;

    private static boolean loginExpired = true;

    public static void setUserExpired(boolean userExpired)
    {
        AbUserCenter.userExpired = userExpired;
    }

    public static void setLoginExpired(boolean loginExpired)
    {
        AbUserCenter.loginExpired = loginExpired;
    }

    /**
     * If decode yields null or an empty string the caller gets "", so this never returns null.
     * getLoginToken, getLoginFlag, getUserToken and getLoginInfo use the same decode-then-fallback
     * pattern.
     */
    public static String getAccessToken()
    {
        String result = AbEncryptUtils.decode(AbSharedUtil.getString(ACCESS_TOKEN, ""));
        if(!TextUtils.isEmpty(result))
        {
            return result;
        }

        return "";
    }

    public static void setAccessToken(String access_token)
    {
        AbSharedUtil.putString(ACCESS_TOKEN, AbEncryptUtils.encode(access_token));
    }

    public static String getLoginToken()
    {
        String result = AbEncryptUtils.decode(AbSharedUtil.getString(LOGIN_TOKEN, ""));
        if(!TextUtils.isEmpty(result))
        {
            return result;
        }

        return "";
    }

    public static void setLoginToken(String loginToken)
    {
        AbSharedUtil.putString(LOGIN_TOKEN, AbEncryptUtils.encode(loginToken));
    }

    public static String getLoginFlag()
    {
        String result = AbEncryptUtils.decode(AbSharedUtil.getString(LOGIN_FLAG, ""));
        if(!TextUtils.isEmpty(result))
        {
            return result;
        }

        return "";
    }

    public static void setLoginFlag(String loginFlag)
    {
        AbSharedUtil.putString(LOGIN_FLAG, AbEncryptUtils.encode(loginFlag));
    }

    /**
     * Unlike the token fields, the login name is stored and read as plain text, as are user info
     * and the last name and picture.
     */
    public static String getLoginName()
    {
        return AbSharedUtil.getString(LOGIN_NAME, "");
    }

    public static void setLoginName(String loginName)
    {
        AbSharedUtil.putString(LOGIN_NAME, loginName);
    }

    public static String getUserToken()
    {
        String result = AbEncryptUtils.decode(AbSharedUtil.getString(USER_TOKEN, ""));
        if(!TextUtils.isEmpty(result))
        {
            return result;
        }

        return "";
    }

    public static void setUserToken(String userToken)
    {
        AbSharedUtil.putString(USER_TOKEN, AbEncryptUtils.encode(userToken));
    }

    public static String getLoginInfo()
    {
        String result = AbEncryptUtils.decode(AbSharedUtil.getString(LOGIN_INFO, ""));
        if(!TextUtils.isEmpty(result))
        {
            return result;
        }

        return "";
    }

    public static void setLoginInfo(String loginInfo)
    {
        AbSharedUtil.putString(LOGIN_INFO, AbEncryptUtils.encode(loginInfo));
    }

    public static String getUserInfo()
    {
        return AbSharedUtil.getString(USER_INFO, "");
    }

    public static void setUserInfo(String userInfo)
    {
        AbSharedUtil.putString(USER_INFO, userInfo);
    }

    /**
     * getBrokerInfo and activeNimBroker check this flag before calling the server. saveUserInfo
     * sets it and clearAndOut clears it.
     */
    public static boolean getLoginTag()
    {
        return AbSharedUtil.getBoolean(LOGIN_TAG, false);
    }

    public static void setLoginTag(boolean loginTag)
    {
        AbSharedUtil.putBoolean(LOGIN_TAG, loginTag);
    }

    /**
     * Marks the cached login bean stale first, so the next getLogin parses the JSON written here.
     * bean must be non-null because its getters are called directly. The startDataDecode flag
     * written at the end is never read in this class.
     */
    public static void saveLoginInfo(LoginInfoBean bean)
    {
        setLoginExpired(true);
        String loginInfo = AbJsonParseUtils.getJsonString(bean);
        setLoginInfo(loginInfo);
        setAccessToken(bean.getAccessToken());
        setLoginToken(bean.getLoginToken());
        setLoginFlag(bean.getLoginFlag());
        setUserToken(bean.getUserToken());
        AbSharedUtil.putBoolean("startDataDecode", true);
    }

    /**
     * Caches the bean but also marks it stale, so the next getUser replaces it with a fresh parse
     * of the JSON just stored. When isActiveNimBroker is false, activeNimBroker runs. Its success
     * path calls back here with the flag set to true, so that second pass makes no further server
     * call.
     */
    public static void saveUserInfo(BrokerDetailBean userResult)
    {
        userInfoBean = userResult;
        setUserExpired(true);
        String userInfo = AbJsonParseUtils.getJsonString(userInfoBean);
        setUserInfo(userInfo);
        AbSharedUtil.putString(LAST_NAME, userResult.getBrokerName());
        AbSharedUtil.putString(LAST_PIC, userResult.getPicUrl());
        setLoginTag(true);
        if (!userResult.isActiveNimBroker()){
            activeNimBroker();
        }
    }

    public static void getBrokerInfo(){
        getBrokerInfo(null);
    }

    /**
     * Calls the server only when the login tag is set; otherwise the callback, if any, gets
     * onError("") at once. With data, it saves the user and runs refreshUser(true) before
     * onSuccess. A null payload or a network error ends in onError("").
     */
    public static void getBrokerInfo(final ACallBack callBack) {
        if (AbUserCenter.getLoginTag()) {
            BaseBrokerApiManager.getInstance().create(IMineApi.class).getBroker()
                    .compose(Transform.<BrokerDetailBean>applyCommonTransform())
                    .subscribe(new NetSubscriber<BrokerDetailBean>() {
                        @Override
                        public void onNext(KKHttpResult<BrokerDetailBean> result) {
                            BrokerDetailBean data = result.getData();
                            if (data != null) {
                                AbUserCenter.saveUserInfo(data);
                                AbUserCenter.refreshUser(true);
                                if (callBack != null) {
                                    callBack.onSuccess();
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError("");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callBack != null) {
                                callBack.onError("");
                            }
                            // The base subscriber's own error handling still runs after the
                            // callback has been told.
                            super.onError(e);
                        }
                    });
        }else{
            if (callBack != null) {
                callBack.onError("");
            }
        }
    }

    /**
     * Posts an ACT_NOTICE_REFRESH_MY_USER response on the default EventBus. When needRefreshHome
     * is true, it also asks HomeModuleHelper to reload its mine data.
     */
    public static void refreshUser(boolean needRefreshHome) {
        BaseResponse response = new BaseResponse();
        response.setWhat(ITranCode.ACT_NOTICE_REFRESH_MY_USER);
        EventBus.getDefault().post(response);
        if (needRefreshHome)
            HomeModuleHelper.getInstance().getHomeMine();
    }

    private static void activeNimBroker(){
        // Needs both a non-empty decoded access token and the login tag. Only a response whose
        // data is Boolean.TRUE updates the cached bean. False or null leaves it unchanged, and
        // errors fall to NetSubscriber's default handling with no retry.
        if (!TextUtils.isEmpty(AbUserCenter.getAccessToken()) && AbUserCenter.getLoginTag()){
            Map<String,Object> params = new HashMap<>();
            params.put("source","NimBroker");
            params.put("appcode","app_broker");
            params.put("ak",AbUserCenter.getAccessToken());
            AbRxJavaUtils.toSubscribe(UserApiManager.getInstance().nimActive(params), new NetSubscriber<Boolean>() {
                @Override
                public void onNext(KKHttpResult<Boolean> result) {
                    if (Boolean.TRUE.equals(result.getData())){
                        if (userInfoBean != null){
                            userInfoBean.setActiveNimBroker(true);
                            AbUserCenter.saveUserInfo(userInfoBean);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reparses when the bean is stale or was never loaded, then clears the stale flag. Repeated
     * calls reuse one bean until a save or clearAndOut. Callers in this class guard against a null
     * result.
     */
    public static BrokerDetailBean getUser()
    {
        if(userExpired || userInfoBean == null)
        {
            userInfoBean = AbJsonParseUtils.jsonToBean(getUserInfo(),
                    new TypeToken<BrokerDetailBean>()
                    {
                    }.getType());
            setUserExpired(false);
        }

        return userInfoBean;
    }

    public static String getBrokerID(){
        if (AbUserCenter.getUser() == null){
            return "";
        }else{
            // Appending "" turns the value of getBrokerId into a String, so an id of 1024 becomes
            // "1024". An empty string means no user is loaded.
            return AbUserCenter.getUser().getBrokerId()+"";
        }
    }

    public static boolean isBrokerBindShop(){
        if (AbUserCenter.getUser() == null){
            return false;
        }else{
            // True only when the broker type code is 2.
            return AbUserCenter.getUser().getBrokerType() == 2;
        }
    }

    /**
     * Same lazy reparse as getUser, but against the stored login JSON and its own expired flag.
     */
    public static LoginInfoBean getLogin()
    {
        if(loginExpired || loginInfoBean == null)
        {
            loginInfoBean = AbJsonParseUtils.jsonToBean(getLoginInfo(),
                    new TypeToken<LoginInfoBean>()
                    {
                    }.getType());
            setLoginExpired(false);
        }

        return loginInfoBean;
    }

    /**
     * Writes empty values rather than removing keys, so the token getters decode the encoded empty
     * value and fall back to "". The login tag, login name, last name and last picture are not
     * touched here.
     */
    public static void clearAccount()
    {
        setUserInfo("");
        setLoginInfo("");
        setAccessToken("");
        setUserToken("");
        setLoginToken("");
        setLoginFlag("");
    }

    /**
     * The tag is cleared and both caches are marked stale before the stored strings are blanked,
     * so later getUser and getLogin reparse the emptied data instead of returning the old beans.
     * Blanking the selected city id and name makes getCityId and getCityName fall back to the user
     * or the defaults.
     */
    public static void clearAndOut(){
        AbUserCenter.setLoginTag(false);
        AbUserCenter.setLoginExpired(true);
        AbUserCenter.setUserExpired(true);
        clearAccount();
        PreferencesUtil.getInstance().setSelectCityIdConf("");
        PreferencesUtil.getInstance().setSelectCityNameConf("");
    }

    /**
     * Compares against getBrokerID, so with no user loaded only an empty id matches. The int
     * overload converts first, so 57 matches "57".
     */
    public static boolean checkUser(String id){
        return getBrokerID().equals(id);
    }

    public static boolean checkUser(int id){
        return getBrokerID().equals(String.valueOf(id));
    }

    /**
     * Priority order: first the city saved in preferences, then the user's city when its id is
     * positive, then the sys_default_city string resource.
     */
    public static String getCityName(){
        String cityName = PreferencesUtil.getInstance().getSelectCityNameConf();
        if (TextUtils.isEmpty(cityName)){
            if (AbUserCenter.getUser() != null
                    && AbUserCenter.getUser().getCityId() > 0){
                cityName = AbUserCenter.getUser().getCityName();
            }else{
                cityName = BaseLibConfig.getString(R.string.sys_default_city);
            }
        }
        return cityName;
    }

    public static String getCityId(){
        String cityId = PreferencesUtil.getInstance().getSelectCityIdConf();
        if (TextUtils.isEmpty(cityId)){
            if (AbUserCenter.getUser() != null
                    && AbUserCenter.getUser().getCityId() > 0){
                cityId = AbUserCenter.getUser().getCityId()+"";
            }else{
                // Fallback id, used when no city is selected and no user with a positive city id
                // is loaded.
                cityId = "112";
            }
        }
        return cityId;
    }

    /**
     * The last name and picture survive clearAndOut, since only saveUserInfo writes them.
     */
    public static String getLastName(){
        return AbSharedUtil.getString(LAST_NAME, "");
    }

    public static String getLastPic(){
        return AbSharedUtil.getString(LAST_PIC, "");
    }
}
