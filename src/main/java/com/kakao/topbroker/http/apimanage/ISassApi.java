/*
 * Retrofit endpoint that looks up an outlet by its code, sent as a URL path segment, and emits an
 * OutletBean result.
 */
package com.kakao.topbroker.http.apimanage;

import com.kakao.topbroker.bean.get.OutletBean;
import com.dorvono.dorvono.component.http.KKHttpResult;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface ISassApi {

    String GET_OUTLET_BY_CODE = "broker-saas-api/v1/outlet/code/{code}";
    @GET(GET_OUTLET_BY_CODE)
    Observable<Response<KKHttpResult<OutletBean>>> getCompanyByCode(@Path("code") String code);
}
