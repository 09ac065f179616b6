/*
 * Tries the cache first and falls back to the network. A successful cached response is kept; an
 * unsuccessful one, or any exception while fetching it, leads to a network request. If that
 * network request throws, null is returned, and RequestStrategy then calls chain.proceed itself.
 */
package com.dorvono.dorvono.component.cachestrategy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 使用缓存，如果缓存不存在的时候再进行网络请求,并且获取最新的数据进行缓存
 */
public class CacheNetworkStrategy implements BaseRequestStrategy {
    private int mMaxAge;

    public CacheNetworkStrategy(int maxAge) {
        this.mMaxAge = maxAge;
    }

    @Override
    public Response request(Interceptor.Chain chain) {
        CacheStrategy localCacheInterceptor = new CacheStrategy(mMaxAge);//用来拿缓存
        NetworkStrategy networkCacheInterceptor = new NetworkStrategy(mMaxAge);//用来拿网络可以数据
        Response proceed = null;
        try {
            proceed = localCacheInterceptor.request(chain);
            if (!proceed.isSuccessful()) {
                // Releases the rejected response's body before the chain is proceeded a second
                // time.
                proceed.close();
                proceed = networkCacheInterceptor.request(chain);
            }
        } catch (IOException e) {
            try {
                proceed = networkCacheInterceptor.request(chain);
            } catch (IOException e1) {
                //也没有网络可用的数据，说明第一次就没有成功
            }
        } catch (Exception e) {
            try {
                proceed = networkCacheInterceptor.request(chain);
            } catch (IOException e1) {
                //也没有网络可用的数据，说明第一次就没有成功
            }
        }
        return proceed;
    }
}
