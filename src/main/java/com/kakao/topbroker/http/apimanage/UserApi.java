/*
 * Declares Retrofit endpoints under the oauth path for SMS login, sending a password-recovery
 * code, changing the password and NIM activation. Each request body is a map built by the caller,
 * and each call returns an Observable of a Response wrapping KKHttpResult.
 */
package com.kakao.topbroker.http.apimanage;

import com.common.bean.get.LoginInfoBean;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.obratro.im.db.HxAndNim;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UserApi {

    /**
     * 登录
     */
    @POST("oauth/SMS/v1/Login")
    Observable<Response<KKHttpResult<LoginInfoBean>>> Login(@Body Map<String,Object> params);

    /**
     * 验证码找回密码-发送验证码
     */
    @POST("oauth/ForgotPassword/SendPhoneCode")
    Observable<Response<KKHttpResult<Object>>> getForgetVerifyCode(@Body Map<String, Object> params);

    /**
     * 修改密码
     */
    @POST("oauth/ForgotPassword/v1/ChangePassword")
    Observable<Response<KKHttpResult<Object>>> changePassword(@Body Map<String, Object> params);

    /**
     * 用户激活nim
     */
    @POST("oauth/NimActive")
    Observable<Response<KKHttpResult<Boolean>>> nimActive(@Body Map<String, Object> params);

    /**
     * Posts to the nimActive path with an extra exchanges segment, and returns a list of HxAndNim
     * entries instead of a Boolean.
     */
    @POST("oauth/NimActive/exchanges")
    Observable<Response<KKHttpResult<List<HxAndNim>>>> getNimActive(@Body Map<String, Object> params);
}
