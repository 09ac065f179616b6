/*
 * Rewrites the request's cache control so that OkHttp answers from its cache alone, then lets the
 * chain continue.
 */
package com.dorvono.dorvono.component.cachestrategy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 只取 OkHttp 缓存：没有缓存时得到 504（不成功的响应），由调用方再走网络。
 * maxAge（秒）> 0 时只接受过期不超过 maxAge 的缓存
 */
public class CacheStrategy implements BaseRequestStrategy
{
    private int mMaxAge;

    public CacheStrategy()
    {
    }

    public CacheStrategy(int maxAge)
    {
        mMaxAge = maxAge;
    }

    @Override
    public Response request(Interceptor.Chain chain) throws IOException
    {
        // Example: maxAge 60 accepts a cached response up to 60 seconds stale; 0 or a negative
        // value uses FORCE_CACHE.
        CacheControl cacheControl = mMaxAge > 0
                ? new CacheControl.Builder().onlyIfCached().maxStale(mMaxAge, TimeUnit.SECONDS).build()
                : CacheControl.FORCE_CACHE;
        return chain.proceed(chain.request().newBuilder().cacheControl(cacheControl).build());
    }
}
