/*
 * Parses strings in the standard date-time formats into a Date, and wraps a Date in a Calendar.
 */
package com.telnono.main.baseplatform.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 标准时间格式（yyyy-MM-dd HH:mm:ss）工具
 */
public class StdTimeUtils {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 按标准格式解析，依次尝试精确到秒、分、天；解析不了为 null
     */
    public static Date parseStringToDate(String str) {
        if (str == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            // A new SimpleDateFormat is made for each attempt because the class is not
            // thread-safe. Non-lenient mode rejects out-of-range fields such as month 13 instead
            // of rolling them over.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                // Patterns run from longest to shortest because DateFormat.parse accepts a
                // matching prefix. Otherwise the date-only pattern would accept a full timestamp
                // and drop its time.
                return format.parse(str.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * 日期转 Calendar，null 时为当前时间
     */
    public static Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }
}
