/*
 * Default cache policy that HttpDbCache consults through two protected hooks that subclasses may
 * override.
 */
package com.lidroid.xutils.http;

public class DBCacheConfig {

    /**
     * 43,200,000 ms, which is 12 hours.
     */
    public static final Long HIGH_FREQUENCY = 1000 * 60 * 60 * 12L;

    /**
     * 1,440,000 ms, which is 24 minutes.
     */
    public static final Long LOW_FREQUENCY = 1000 * 60 * 24L;


    protected Long getFrequency(String findKey) {
        return HIGH_FREQUENCY;
    }

    protected boolean isCache(String url) {
        return true;
    }


}
