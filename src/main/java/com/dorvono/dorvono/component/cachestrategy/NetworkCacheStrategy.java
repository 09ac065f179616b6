/*
 * Works like CacheNetworkStrategy in reverse, asking the network first and the cache second. An
 * unsuccessful network response is closed and the cache is asked instead, and an exception from
 * the network step also leads to the cache. If the cache step throws an IOException, null is
 * returned. The no-arg constructor leaves the max age at 0 for the cache step.
 */
package com.dorvono.dorvono.component.cachestrategy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 使用网络获取缓存,网络不可用使用缓存数据
 */
public class NetworkCacheStrategy implements BaseRequestStrategy {
    private int mMaxAge;

    public NetworkCacheStrategy(int maxAge) {
        this.mMaxAge = maxAge;
    }

    public NetworkCacheStrategy() {
    }

    @Override
    public Response request(Interceptor.Chain chain) throws IOException {
        CacheStrategy localCacheInterceptor = new CacheStrategy(mMaxAge);//用来拿缓存
        NetworkStrategy networkCacheInterceptor = new NetworkStrategy();//用来拿网络可以数据
        Response proceed = null;
        try {
            proceed = networkCacheInterceptor.request(chain);
            if (!proceed.isSuccessful()) {
                proceed.close();
                proceed = localCacheInterceptor.request(chain);
            }
        } catch (IOException e) {
            try {
                proceed = localCacheInterceptor.request(chain);
            } catch (IOException e1) {
                //缓存数据也不可用
            }
        } catch (Exception e){
            try {
                proceed = localCacheInterceptor.request(chain);
            } catch (IOException e1) {
                //缓存数据也不可用
            }
        }
        return proceed;
    }

}
