/*
 * Compares two timestamp strings by their first ten characters, the date part of yyyy-MM-dd
 * HH:mm:ss, to decide whether they fall on one day.
 */
package com.kakao.club.util;

import android.text.TextUtils;

/**
 * 社区时间工具
 */
public class TimeUtils {

    /**
     * 两个时间（yyyy-MM-dd HH:mm:ss）是否同一天：比较日期部分
     */
    public static boolean sameDay(String time1, String time2) {
        // Null, empty or shorter-than-ten strings count as different days instead of making
        // substring throw.
        if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2) || time1.length() < 10 || time2.length() < 10) {
            return false;
        }
        return time1.substring(0, 10).equals(time2.substring(0, 10));
    }
}
