/*
 * Decides per request URL whether the response is cached and for how long. A URL is found in the
 * lists only by exact string match. Since both lists are empty, every URL is cached for five
 * hours.
 */
package com.telnono.main.baseplatform.config;

import com.lidroid.xutils.http.DBCacheConfig;

public class MyDBCacheConfig extends DBCacheConfig {

    /**
     * 不缓存的地址
     */
    private String[] notCacheArray = new String[]{};

    /**
     * 缓存周期为一周的地址
     */
    private String[] lowFrequencyArray = new String[]{};

    /**
     * 低频更新的缓存周期（一周）
     */
    public final static Long LOW_FREQUENCY = 7 * 24 * 60 * 60 * 1000L;

    /**
     * 高频更新的缓存周期（5小时）
     */
    public final static Long HIGH_FREQUENCY = 5 * 60 * 60 * 1000L;

    /**
     * Any URL not listed in lowFrequencyArray gets HIGH_FREQUENCY (18,000,000 ms).
     */
    @Override
    protected Long getFrequency(String url) {
        for (int i = 0; i < lowFrequencyArray.length; ++i) {
            if (url.equals(lowFrequencyArray[i])) {
                return LOW_FREQUENCY;
            }
        }
        return HIGH_FREQUENCY;
    }

    @Override
    protected boolean isCache(String url) {
        // Caching is on by default, and only URLs listed in notCacheArray are excluded.
        for (int i = 0; i < notCacheArray.length; ++i) {
            if (url.equals(notCacheArray[i])) {
                return false;
            }
        }
        return true;

    }
}
