/*
 * Parses standard timestamp strings through StdTimeUtils and formats dates for display, including
 * a Chinese weekday name. Both display methods accept a null date.
 */
package com.common.support.utils;

import com.telnono.main.baseplatform.util.StdTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 标准时间（yyyy-MM-dd HH:mm:ss）的解析与显示
 */
public class StdDateUtils {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 解析接口时间（到秒、分或天）；解析不了抛 ParseException（调用处都捕获它）
     */
    public static Date getDate(String time) throws ParseException {
        Date date = StdTimeUtils.parseStringToDate(time);
        if (date == null) {
            // A null result from StdTimeUtils becomes a checked exception whose message is the
            // input ("null" for a null string) and whose error offset is 0.
            throw new ParseException(String.valueOf(time), 0);
        }
        return date;
    }

    public static long getCurrentDateToLong() {
        return System.currentTimeMillis();
    }

    public static String getParseDateToStr(Date date, String format) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads. A null date gives "".
        return date == null ? "" : new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 中文星期，如 "星期一"
     */
    public static String getWeekDayCN(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date leaves the calendar at the current time, which gives today's weekday.
        if (date != null) {
            calendar.setTime(date);
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Monday (2) maps to index 1.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
