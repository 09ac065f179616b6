/*
 * Singleton front for the oauth endpoints that builds an OauthApiImpl with the inherited create.
 * It passes most calls through the inherited wrapObservable. login and doRegisterNew send form
 * fields. reLogin and getLoginToken post the given string as a raw body with a JSON content type.
 */
package com.common.http;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * 此类封装oauth相关api接口
 *
 */
public class OauthApi extends BaseBrokerApiManager {
    /**
     * Built once when the instance is constructed and reused by every method below.
     */
    private OauthApiImpl oauthApi = create(OauthApiImpl.class);
    public static final int CODE_USER_EXIT = 2005;
    public static final int CODE_PHONE_INVALID = 3004;


    // 构造一个单例OauthApi帮助类
    private static class HelperHolder {
        /**
         * The holder class is initialised only on the first getInstance call, so the single
         * instance is created lazily and the JVM's class initialisation guards it without explicit
         * locking.
         */
        public static final OauthApi helper = new OauthApi();
    }

    // 获取单例
    public static OauthApi getInstance() {
        return HelperHolder.helper;
    }

    public Observable login(String loginName, String password) {
        return wrapObservable(oauthApi.Login(loginName, password));
    }

    public Observable reLogin(String loginName) {
        // The string becomes the whole request body unchanged; only the content type marks it as
        // JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), loginName);
        return wrapObservable(oauthApi.reLogin(body));
    }

    public Observable getLoginToken(String loginName) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), loginName);
        return wrapObservable(oauthApi.getLoginToken(body));
    }

    public Observable doRegisterNew(String loginName, String password, String code, String codeKey) {
        // Unlike login, this passes CODE_USER_EXIT (2005) to wrapObservable as an extra argument.
        return wrapObservable(oauthApi.doRegisterNew(loginName, password, code, codeKey), CODE_USER_EXIT);
    }

    public Observable doChangePwdNew(String loginName, String password, String code, String codeKey) {
        // Returned without wrapObservable, so subscribers receive the raw Response stream from
        // Retrofit.
        return oauthApi.doChangePwdNew(loginName, password, code, codeKey);
    }
}
