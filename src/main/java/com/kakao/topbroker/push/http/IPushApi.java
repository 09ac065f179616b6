/*
 * Retrofit declarations for the push message service. Both calls POST a JpushAliasDTO body, to the
 * register or the logout endpoint, and emit through an RxJava Observable the full Response
 * wrapping a KKHttpResult of Boolean.
 */
package com.kakao.topbroker.push.http;

import com.kakao.topbroker.push.bean.JpushAliasDTO;
import com.dorvono.dorvono.component.http.KKHttpResult;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface IPushApi {

    /**
     * 注册
     * @param apiBuilder
     */
    @POST("message-system-api/v1/jpush/regist")
    Observable<Response<KKHttpResult<Boolean>>> pushRegist(@Body JpushAliasDTO apiBuilder);

    /**
     * 注销
     * @param APBuilder
     */
    @POST("message-system-api/v1/jpush/logout")
    Observable<Response<KKHttpResult<Boolean>>> pushLogout(@Body JpushAliasDTO APBuilder);

}
