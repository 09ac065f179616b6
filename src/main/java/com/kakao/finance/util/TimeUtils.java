/*
 * Turns server timestamps in the yyyy-MM-dd HH:mm:ss form into shorter display strings for wallet
 * records, and formats the current time with a pattern the caller supplies.
 */
package com.kakao.finance.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 钱包流水的时间显示，服务端时间为 yyyy-MM-dd HH:mm:ss
 */
public class TimeUtils {
    /**
     * Shared mutable instance in the server pattern; callers pass it to getCurrentTime.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static String getCurrentTime(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /**
     * 流水行上的时间：MM-dd HH:mm
     */
    public static String formatDayTime(String time) {
        return reformat(time, "MM-dd HH:mm");
    }

    /**
     * 按月分组的标题：yyyy年MM月
     */
    public static String formatYearTime(String time) {
        return reformat(time, "yyyy年MM月");
    }

    /**
     * Builds fresh formatters on each call. Null or empty input gives "", and input that does not
     * parse is returned unchanged, so odd data still shows as it came.
     */
    private static String reformat(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
