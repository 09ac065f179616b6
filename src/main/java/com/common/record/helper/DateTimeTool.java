/*
 * Formats the current time for display and for file names, and measures the gap between two
 * formatted times. A new SimpleDateFormat is built on each call because that class is not safe to
 * share between threads.
 */
package com.common.record.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录音用的时间
 */
public class DateTimeTool {

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 按时间生成的文件名（到毫秒）
     */
    public static String getFileNameByTime() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    /**
     * end 比 start 晚的秒数；解析不了时为 0
     */
    public static long compareTime(String start, String end, SimpleDateFormat format) {
        try {
            // For example, 10:00:00 to 10:01:30 gives 90, and a start later than the end gives a
            // negative value. Integer division truncates, so a 1500 ms gap gives 1.
            return (format.parse(end).getTime() - format.parse(start).getTime()) / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
