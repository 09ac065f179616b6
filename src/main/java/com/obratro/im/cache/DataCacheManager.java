/*
 * Static entry points that build and clear the NimUserInfoCache singleton. The async variant runs
 * the same build on a new named thread so the caller does not wait.
 */
package com.obratro.im.cache;

/**
 * 云信数据缓存的构建与清理
 */
public class DataCacheManager {

    // 构建缓存（主线程）
    public static void buildDataCache() {
        NimUserInfoCache.getInstance().buildCache();
    }

    // 构建缓存（异步线程）
    public static void buildDataCacheAsync() {
        // A new thread starts on every call, so two calls can build at the same time into the
        // ConcurrentHashMap-backed cache.
        new Thread(new Runnable() {
            @Override
            public void run() {
                buildDataCache();
            }
        }, "build-im-cache").start();
    }

    public static void clearDataCache() {
        NimUserInfoCache.getInstance().clear();
    }

    // 云信替身不推送资料变更，登录后重新构建的缓存即最新资料
    public static void observeSDKDataChanged(boolean register) {
    }
}
