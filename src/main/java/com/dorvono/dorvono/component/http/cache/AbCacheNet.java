/*
 * Builds a Cache-Control value whose max-age is the whole seconds left until the next local
 * midnight; for example, 23:00:00 now gives max-age=3600.
 */
package com.dorvono.dorvono.component.http.cache;

import java.util.Calendar;

/**
 * 接口缓存时间（Cache-Control请求头的值）
 */
public class AbCacheNet {

    /**
     * 缓存到今天夜里12点
     */
    public static String getMaxAgeStrToNingt() {
        Calendar now = Calendar.getInstance();
        Calendar night = (Calendar) now.clone();
        night.add(Calendar.DAY_OF_MONTH, 1);
        night.set(Calendar.HOUR_OF_DAY, 0);
        night.set(Calendar.MINUTE, 0);
        night.set(Calendar.SECOND, 0);
        night.set(Calendar.MILLISECOND, 0);
        // Integer division drops leftover milliseconds, so 59.9 seconds left yields max-age=59.
        long maxAge = (night.getTimeInMillis() - now.getTimeInMillis()) / 1000;
        return "public, max-age=" + maxAge;
    }
}
