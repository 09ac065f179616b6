/*
 * Supplies the Retrofit setup for broker API services. A single lazily created manager builds
 * Retrofit from the gateway URL stored in AppProfile, so AppProfile must hold an HttpAddress
 * before any service is created. A helper also wraps a JSON string as a request body.
 */
package com.common.support.httpconfigue.baseapimanage;

import androidx.annotation.NonNull;

import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.dorvono.dorvono.component.http.BaseRetrofitManager;
import com.dorvono.dorvono.component.http.RetrofitClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class BaseBrokerApiManager extends BaseRetrofitManager {
    public static volatile BaseBrokerApiManager instance;
    /**
     * Double-checked locking with the volatile field ensures only one manager is built even when
     * threads race on first use.
     */
    public static BaseBrokerApiManager getInstance() {
        if (instance == null) {
            synchronized ( BaseBrokerApiManager.class) {
                if (instance == null) {
                    instance = new BaseBrokerApiManager();
                }
            }
        }
        return instance;
    }

    @NonNull
    public RequestBody getJsonRequestBody(String  params) {
        // Wraps an already serialized JSON string as a UTF-8 JSON request body; the string is sent
        // as given.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
    }

    public Retrofit newARetrofit() {
        // The gateway URL is read from AppProfile on each call, so a later setHttpAddress takes
        // effect for services created after it.
        String httpUrl = AppProfile.getHttpAddress().getGatewayUrl();
        return newARetrofit(httpUrl);
    }

    public Retrofit newARetrofit(String httpUrl) {
        return RetrofitClient.getInstance().getRetrofit(httpUrl);
    }

    public <T> T create( Class<T> services) {
        // Each call asks RetrofitClient for a Retrofit built on the current gateway URL and
        // creates the service from it.
        return newARetrofit().create(services);
    }
}
