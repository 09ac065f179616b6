/*
 * Wraps the CacheLoaderManager singleton as a string key-value disk cache with per-entry
 * lifetimes. initCache sets the limits, and the save methods differ only in the lifetime they
 * pass, which comes from the AbCacheTime base class. HTTP results are serialized to JSON and
 * stored under their URL, either directly or on the IO thread pool, and are read back as raw
 * strings.
 */
package com.dorvono.dorvono.component.lazycache;

import android.content.Context;
import android.text.TextUtils;

import com.dalvenor.lazy.cache.CacheLoaderManager;
import com.dalvenor.lazy.cache.disk.naming.HashCodeFileNameGenerator;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.hxthreadmanager.HXThreadPoolManager;
import com.dorvono.dorvono.utils.AbJsonParseUtils;
import com.dorvono.dorvono.utils.AbPreconditions;

/**
 * 本地缓存工具类
 */

public class AbCacheutils extends AbCacheTime {

    /**
     * Most files the cache is configured to hold; passed to CacheLoaderManager in initCache.
     */
    private static int diskCacheFileCount = 300;
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes of disk for the whole cache.
     */
    private static final long diskCacheSize = 20 * 1024 * 1024;

    public static AbCacheutils getInstance() {
        return HelperHolder.helper;
    }


    /**
     * Holder idiom: class initialization runs once, on the first getInstance call, so concurrent
     * first calls share one instance without locking.
     */
    private static class HelperHolder {
        /**
         * instance
         */
        public static final AbCacheutils helper = new AbCacheutils();
    }

    /**
     * Keys are mapped to file names by HashCodeFileNameGenerator, and the version is passed to
     * CacheLoaderManager together with the size and file-count limits.
     */
    public void initCache(Context context, int version) {
        CacheLoaderManager.getInstance()
                .init(context
                        , new HashCodeFileNameGenerator()
                        , diskCacheSize
                        , diskCacheFileCount
                        , version);
    }

    /**
     * 获取value
     *
     * @param key
     * @return
     */
    public String getValue(String key) {
        return CacheLoaderManager.getInstance().loadString(key);
    }

    /**
     * 缓存到本地
     *
     * @param url
     * @param diff
     * @param resultHttp
     */
    public <T> void savaNetDataAsync(final String url, final long diff, final KKHttpResult<T> resultHttp) {
        // The catch only covers failures while submitting the task. Anything thrown later inside
        // run happens on a pool thread, where savaNetData catches it itself.
        try {
            HXThreadPoolManager.getInstances().submitIoThreadExecutor(new Runnable() {
                @Override
                public void run() {
                    savaNetData(url, diff, resultHttp);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存到本地
     *
     * @param url
     * @param diff
     * @param resultHttp
     */
    public <T> void savaNetData(String url, long diff, KKHttpResult<T> resultHttp) {
        // Nothing is stored when the result, its data or the URL is missing, because the URL
        // becomes the cache key.
        if (!AbPreconditions.checkNotNullRetureBoolean(resultHttp) || !AbPreconditions.checkNotNullRetureBoolean(resultHttp.getData())) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String json = AbJsonParseUtils.getJsonString(resultHttp.getData());

            // An empty serialization is skipped, so no blank entry is written. diff is passed on
            // unchanged as the entry's lifetime.
            if (!TextUtils.isEmpty(json)) {
                CacheLoaderManager.getInstance().saveString(url, json, diff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地数据
     *
     * @param url
     */
    public String getNetData(String url) {
        // Same lookup as getValue; pass the URL used in savaNetData to read that response's JSON
        // back.
        return CacheLoaderManager.getInstance().loadString(url);
    }

    /**
     * 缓存数据一天
     *
     * @param key
     * @param value
     */
    public void savaData24Hours(String key, String value) {
        CacheLoaderManager.getInstance().saveString(key, value, getTIME_OF_ONEDAY());
    }

    /**
     * 缓存一周
     *
     * @param key
     * @param value
     */
    public void savaDataOneWeed(String key, String value) {
        CacheLoaderManager.getInstance().saveString(key, value, getTIME_OF_ONEWEEKEND());
    }

    /**
     * 缓存一个月
     *
     * @param key
     * @param value
     */
    public void savaDataOneMonth(String key, String value) {
        CacheLoaderManager.getInstance().saveString(key, value, getTIME_OF_ONEMONTH());
    }

    /**
     * 缓存到当天的24点
     *
     * @param key
     * @param value
     */
    public void savaDataUntilToNight(String key, String value) {
        CacheLoaderManager.getInstance().saveString(key, value, getTimesLeftNightToTime());
    }

    /**
     * 缓存到当周第末一天的24点
     *
     * @param key
     * @param value
     */
    public void savaDataUntilToWeek(String key, String value) {
        CacheLoaderManager.getInstance().saveString(key, value, getTimesLeftWeekNightToTime());
    }


    /**
     * 缓存到当月第末一天的24点
     *
     * @param key
     * @param value
     */
    public void savaDataUntilToMONTH(String key, String value) {
        CacheLoaderManager.getInstance().saveString(key, value, getTimesLeftMONTHNightToTime());
    }

    /**
     * 清除所有缓存
     */
    public void clearCache() {
        CacheLoaderManager.getInstance().clear();
    }

    /**
     * 删除指定key的缓存
     *
     * @param key
     */
    public void clearCache(String key) {
        // Removes only the entry for key, whereas the no-argument clearCache clears the whole
        // cache.
        CacheLoaderManager.getInstance().delete(key);
    }
}
