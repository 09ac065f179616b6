/*
 * Retrofit endpoint that posts a caller-built map as the request body to mark a user task done and
 * emits a Boolean result.
 */
package com.kakao.topbroker.http.apimanage;

import com.dorvono.dorvono.component.http.KKHttpResult;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ActivityService {

    /**
     * 去完成
     */
    @POST("activity/api/v1/qd/si/userDoTask")
    Observable<Response<KKHttpResult<Boolean>>> userDoTask(@Body Map<String, Object> map);

}
