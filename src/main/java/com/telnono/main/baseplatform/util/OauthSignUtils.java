/*
 * Produces the signing timestamp: device time in milliseconds plus the stored server offset, as a
 * decimal string.
 */
package com.telnono.main.baseplatform.util;

/**
 * 接口签名用的时间
 */
public class OauthSignUtils {

    /**
     * 按与服务器的时间差（"TimeInterval"，毫秒）校正后的当前时间，毫秒数
     */
    public static String getCorrectionTime() {
        // With no stored offset the default 0 leaves device time unchanged.
        long interval = SharedPreferencesUtils.getInstance().getLongValue("TimeInterval", 0);
        return String.valueOf(System.currentTimeMillis() + interval);
    }
}
