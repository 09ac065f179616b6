/*
 * Declares one Retrofit POST to link/v1/brokerScan, sending a caller-built map as the body and
 * getting an untyped result back.
 */
package com.kakao.topbroker.http.apimanage;

import com.dorvono.dorvono.component.http.KKHttpResult;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LinkApi {

    //经纪人扫码连接
    @POST("link/v1/brokerScan")
    Observable<Response<KKHttpResult<Object>>> brokerScan(@Body Map<String,Object> params);

}
