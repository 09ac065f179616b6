/*
 * Formats a server time string with a caller-given pattern. It tries the standard date formats
 * first and epoch milliseconds second, and falls back to the input unchanged.
 */
package com.telnono.main.baseplatform.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示：把接口给的时间转为本地的 pattern 格式
 */
public class LocaleUtils {

    /**
     * time 为 yyyy-MM-dd[ HH:mm[:ss]] 或毫秒数；解析不了时原样返回，null 为 ""
     */
    public static String getCurrentTime(String time, String pattern) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }
        Date date = StdTimeUtils.parseStringToDate(time);
        // Only strings of ten or more digits are read as milliseconds. A 13-digit number becomes a
        // Date, while a 4-digit one stays unparsed and is returned as is.
        if (date == null && time.trim().matches("\\d{10,}")) {
            date = new Date(Long.parseLong(time.trim()));
        }
        if (date == null) {
            return time;
        }
        // Formatting uses Locale.CHINA, so month and weekday names in the pattern come out in
        // Chinese.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
