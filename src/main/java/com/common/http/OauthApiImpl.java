/*
 * Retrofit declarations for the oauth login, relogin, token, phone sign-up, verification-code and
 * password-change endpoints. Each method returns an Observable of a Response holding a
 * KKHttpResult. Paths are constants resolved against the Retrofit base URL. OauthApi builds an
 * implementation from this interface and calls five of these methods.
 */
package com.common.http;

import com.common.bean.get.LoginInfoBean;
import com.common.bean.get.UserInfoBean;
import com.kakao.topbroker.vo.VerifyCodeResult;
import com.dorvono.dorvono.component.http.KKHttpResult;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 此类包含oauth相关api接口
 *
 */
public interface OauthApiImpl {


    String LOGIN = "oauth/Authorization/Login";
    String RELOGIN = "oauth/Authorization/ReLogin";
    String GETLOGINTOKEN = "oauth/Authorization/GetLoginToken";
    String SignInPhone = "oauth/SignIn/v3/SignInPhone";
    String GetVerifyCode = "oauth/SmsVerifyCode/Generate";
    String ChangePassword = "oauth/ForgotPassword/v1/ChangePassword";

    /**
     * Form-encoded, so loginName and password travel as URL-encoded fields, not JSON.
     */
    @FormUrlEncoded
    @POST(LOGIN)
    Observable<Response<KKHttpResult<LoginInfoBean>>> Login(@Field("loginName") String loginName, @Field("password") String password);

    /**
     * Takes a prebuilt RequestBody with no form encoding, so the body is sent exactly as OauthApi
     * created it.
     */
    @POST(RELOGIN)
    Observable<Response<KKHttpResult<LoginInfoBean>>> reLogin(@Body RequestBody token);

    @POST(GETLOGINTOKEN)
    Observable<Response<KKHttpResult<LoginInfoBean>>> getLoginToken(@Body RequestBody loginName);

    @FormUrlEncoded
    @POST(SignInPhone)
    Observable<Response<KKHttpResult<UserInfoBean>>> doRegisterNew(@Field("phone") String loginName, @Field("password") String password, @Field("code") String code, @Field("codeKey") String codeKey);

    @FormUrlEncoded
    @POST
    Observable<Response<KKHttpResult<VerifyCodeResult>>> getRegisterVerifyCode(@Url String url, @Field("phone") String phone, @Field("key") String key);

    /**
     * Sends the login name, new password, verification code and its key as form fields.
     */
    @FormUrlEncoded
    @POST(ChangePassword)
    Observable<Response<KKHttpResult>> doChangePwdNew(@Field("loginName") String loginName, @Field("password") String password, @Field("code") String code, @Field("codeKey") String codeKey);

}
