/*
 * Lazily builds one shared OkHttpClient through the holder idiom, so the client is created the
 * first time getInstance runs. It has 30-second timeouts, a 10 MB response cache under the app
 * cache directory and three application interceptors.
 */
package com.dorvono.dorvono.component.http;

import com.dorvono.dorvono.component.http.interceptor.CacheInterceptor;
import com.dorvono.dorvono.component.http.interceptor.QueryParamInterceptor;
import com.dorvono.dorvono.component.http.interceptor.SignInterceptor;
import com.dorvono.dorvono.config.BaseLibConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * 全局唯一的OkHttpClient：去空参数、加签、缓存策略
 */
public class OkHttpUtils {

    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static final int TIME_OUT = 30;

    private OkHttpClient mOkHttpClient;

    private static class HelperHolder {
        public static final OkHttpUtils helper = new OkHttpUtils();
    }

    public static OkHttpUtils getInstance() {
        return HelperHolder.helper;
    }

    private OkHttpUtils() {
        // BaseLibConfig must hold a context before the first getInstance, because the constructor
        // reads it.
        File cacheDir = new File(BaseLibConfig.getContext().getCacheDir(), "HttpCache");
        // Application interceptors run in the order they are added: query parameters, then
        // signing, then cache handling, each seeing the request the previous one produced.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .cache(new Cache(cacheDir, CACHE_SIZE))
                .addInterceptor(new QueryParamInterceptor())
                .addInterceptor(new SignInterceptor())
                .addInterceptor(new CacheInterceptor())
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
