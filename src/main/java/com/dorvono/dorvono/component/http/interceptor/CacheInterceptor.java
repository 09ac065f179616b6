/*
 * OkHttp interceptor that hands each request in the chain to a new RequestStrategy set up with a
 * NetworkCacheStrategy, and returns whatever response that strategy produces.
 */
package com.dorvono.dorvono.component.http.interceptor;

import com.dorvono.dorvono.component.cachestrategy.NetworkCacheStrategy;
import com.dorvono.dorvono.component.cachestrategy.RequestStrategy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 自动缓存拦截器，主要逻辑在 NetworkCacheStrategy
 */
public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        RequestStrategy requestStrategy = new RequestStrategy();
        requestStrategy.setBaseRequestStrategy(new NetworkCacheStrategy());
        return requestStrategy.request(chain);
    }
}
