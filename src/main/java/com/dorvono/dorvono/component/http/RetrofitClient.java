/*
 * Process-wide singleton that holds one Gson-backed Retrofit.Builder and caches one Retrofit per
 * base URL. getRetrofit sets the shared builder's baseUrl before each build and holds the instance
 * lock while it does so. getCommonRetrofit builds from the same builder with the current OkHttp
 * client and whatever base URL was last set on it.
 */
package com.dorvono.dorvono.component.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorvono.dorvono.component.http.gson.NullStringToEmptyAdapterFactory;
import com.dorvono.dorvono.component.retrofitadapters.RxJavaCallAdapterFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 请求框架初始化
 */
public class RetrofitClient {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile RetrofitClient instance;
    Map<String, Retrofit> retrofitHashMap = new HashMap<>();

    /**
     * Registers the null-string adapter factory; dates are read and written with the pattern
     * yyyy-MM-dd'T'HH:mm:ss, which carries no time zone.
     */
    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create();

    private Retrofit.Builder mRetrofitBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(OkHttpUtils.getInstance().getOkHttpClient());


    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public Retrofit.Builder getRetrofitBuilder() {
        return mRetrofitBuilder;
    }

    /**
     * 获取Retrofit，按url缓存
     *
     * @param url baseUrl，不能为null
     */
    public synchronized Retrofit getRetrofit(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }

        // Keyed by the exact url string, so variants such as with and without a trailing slash get
        // separate Retrofit instances.
        Retrofit retrofit = retrofitHashMap.get(url);
        if (retrofit == null) {
            retrofit = getRetrofitBuilder().baseUrl(url).build();
            retrofitHashMap.put(url, retrofit);
        }

        return retrofit;
    }

    public Retrofit getCommonRetrofit() {
        return mRetrofitBuilder.client(OkHttpUtils.getInstance().getOkHttpClient()).build();
    }
}
