/*
 * Parses and formats date strings in the server's yyyy-MM-dd HH:mm:ss style, formats countdowns,
 * and keeps a server clock offset. saveChangeTime stores server time minus local time in
 * milliseconds in the shared preferences, and getCurrentTimeZone adds that offset back to build a
 * GMT HTTP-date string. Until an offset has been saved, it reads as 0 and the local clock is used
 * unchanged. A new SimpleDateFormat is created on each call, so the static methods share no
 * formatter state.
 */
package com.dorvono.dorvono.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 标准日期工具：服务器时间串（yyyy-MM-dd HH:mm:ss）解析、格式转换、与服务器的时间差
 */
public class AbStdDateUtils
{
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT_YMD = "yyyy-MM-dd";
    /** 年月选择器（AbPickerUtils.showYearMonthPicker）写出的年月 */
    private static final String FORMAT_YM = "yyyy/MM";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar counts Sunday as 1 and Saturday
     * as 7.
     */
    private static final String[] WEEK_CN = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getCurrentDateStr()
    {
        return getParseDateToStr(new Date(), FORMAT_YMDHMS);
    }

    public static long getCurrentDateToLong()
    {
        return System.currentTimeMillis();
    }

    public static int getYear()
    {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 按 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd 或 yyyy/MM 解析，解析不了为 null */
    public static Date parseStringToDate(String str)
    {
        if (str == null || str.trim().isEmpty())
        {
            return null;
        }
        // Patterns are tried longest first, and the first that parses wins. A date-only string
        // fails the first pattern and is taken by the second, giving midnight. parse reads only a
        // leading match, so trailing text after a valid prefix is accepted.
        for (String format : new String[]{FORMAT_YMDHMS, FORMAT_YMD, FORMAT_YM})
        {
            try
            {
                return new SimpleDateFormat(format, Locale.CHINA).parse(str.trim());
            }
            catch (ParseException ignored)
            {
            }
        }
        return null;
    }

    /** 按 yyyy-MM-dd HH:mm:ss 解析，解析不了抛 ParseException */
    public static Date getDate(String str) throws ParseException
    {
        if (str == null)
        {
            throw new ParseException("null date", 0);
        }
        // Unlike parseStringToDate, this accepts only the full pattern and reports failure by
        // throwing.
        return new SimpleDateFormat(FORMAT_YMDHMS, Locale.CHINA).parse(str.trim());
    }

    public static long getDateToLong(Date date)
    {
        return date == null ? 0 : date.getTime();
    }

    public static String getParseDateToStr(Date date, String format)
    {
        return date == null ? "" : new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /** time 从 fromFormat 换成 toFormat，解析不了原样返回 */
    public static String getTimeFormat(String time, String fromFormat, String toFormat)
    {
        try
        {
            return getParseDateToStr(new SimpleDateFormat(fromFormat, Locale.CHINA).parse(time), toFormat);
        }
        catch (Exception e)
        {
            return time;
        }
    }

    /** calendar 先往后移 n 天（会改动 calendar），再按 format 返回 */
    public static String getDayAfterNDay(Calendar calendar, String format, int n)
    {
        // add() rolls over months and years, so adding 1 to the last day of a month lands on the
        // first day of the next.
        calendar.add(Calendar.DAY_OF_MONTH, n);
        return getParseDateToStr(calendar.getTime(), format);
    }

    public static String getWeekDayCN(Calendar calendar)
    {
        return WEEK_CN[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekDayCN(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return getWeekDayCN(calendar);
    }

    /** 两位的日：5 号为 "05" */
    public static String getDayWithZero(Date date)
    {
        return getParseDateToStr(date, "dd");
    }

    /** 剩余秒数显示为 mm:ss，满一小时为 HH:mm:ss；不大于 0 为 00:00 */
    public static String getRecTime(long seconds)
    {
        // Negative input is clamped to zero. For 3725 seconds, hour is 1, minute is 125 / 60 = 2
        // and second is 5, giving 01:02:05. For 125 seconds, hour is 0, so the result is 02:05.
        long s = Math.max(0, seconds);
        long hour = s / 3600;
        long minute = s % 3600 / 60;
        long second = s % 60;
        String ms = String.format(Locale.CHINA, "%02d:%02d", minute, second);
        return hour > 0 ? String.format(Locale.CHINA, "%02d:", hour) + ms : ms;
    }

    /** 记下服务器时间与本机时间之差（毫秒） */
    public static void saveChangeTime(String serverTime)
    {
        Date date = parseStringToDate(serverTime);
        if (date != null)
        {
            // The offset is positive when the server clock is ahead. A server time that cannot be
            // parsed leaves the earlier offset in place.
            AbSharedUtil.putLong(AbSharedUtil.SConstant.CorrentTimeChange, date.getTime() - System.currentTimeMillis());
        }
    }

    /** 按服务器时间差校正后的当前时间，GMT 的 HTTP 日期格式（请求头 Date 与签名用） */
    public static String getCurrentTimeZone()
    {
        long now = System.currentTimeMillis() + AbSharedUtil.getLong(AbSharedUtil.SConstant.CorrentTimeChange, 0);
        // Locale.US keeps day and month names in English, as the HTTP date format needs, and the
        // GMT zone makes the wall time agree with the literal GMT suffix.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(now));
    }
}
