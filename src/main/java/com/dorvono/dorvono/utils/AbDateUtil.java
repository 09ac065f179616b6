/*
 * Parses and formats dates with SimpleDateFormat in the China locale, and turns "yyyy-MM-dd
 * HH:mm:ss" strings into relative labels for display. The string overloads chain into
 * getDateByFormat, which yields null for blank or unparsable text; callers then fall back to the
 * raw string. describe holds the shared relative-time rules. getCurrentDataDes and the
 * formatDateStr2Desc pair differ only in the formats used for dates before yesterday, and the two
 * TextView setters apply these labels to list and comment times.
 */
package com.dorvono.dorvono.utils;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化、解析与"刚刚 / x分钟前"式的相对时间描述
 */
public class AbDateUtil
{
    private static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMDNew = "yyyy/MM/dd";
    public static final String dateFormatMDNew = "MM/dd";

    /**
     * These durations are in milliseconds; DAY works out to 86,400,000.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static Date getDateByFormat(String strDate, String format)
    {
        if (strDate == null || strDate.trim().isEmpty())
        {
            return null;
        }
        try
        {
            // A fresh formatter per call means no SimpleDateFormat instance is shared across
            // threads. DateFormat.parse reads from the start of the text and ignores anything
            // after a complete date.
            return new SimpleDateFormat(format, Locale.CHINA).parse(strDate.trim());
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public static String getStringByFormat(Date date, String format)
    {
        return date == null ? "" : new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /** yyyy-MM-dd HH:mm:ss 的时间串换成 format 格式 */
    public static String getStringByFormat(String strDate, String format)
    {
        return getStringByFormat(strDate, dateFormatYMDHMS, format);
    }

    public static String getStringByFormat(String strDate, String fromFormat, String toFormat)
    {
        Date date = getDateByFormat(strDate, fromFormat);
        // Unparsable input is returned as it stands, so "abc" stays "abc", while null becomes "".
        return date == null ? (strDate == null ? "" : strDate) : getStringByFormat(date, toFormat);
    }

    public static String getCurrentTime(SimpleDateFormat format)
    {
        return format.format(new Date());
    }

    public static String getCurrentDate(String format)
    {
        return getStringByFormat(new Date(), format);
    }

    public static boolean isToday(Date date)
    {
        if (date == null)
        {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Compares year and day-of-year in the default time zone. A time at 23:59 yesterday is
        // therefore not today, even one minute later.
        return now.get(Calendar.YEAR) == c.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
    }

    /** 两个时间戳相差的整天数 */
    public static int getOffectDay(long time1, long time2)
    {
        // Uses truncating division: a difference of 1.9 days gives 1. Argument order does not
        // matter because of abs.
        return (int) (Math.abs(time1 - time2) / DAY);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 的时间到现在的描述：1 分钟内"刚刚"，1 小时内"x分钟前"，今天"x小时前"，
     * 昨天"昨天 HH:mm"，今年"MM-dd"，更早"yyyy-MM-dd"；解析不了原样返回
     */
    public static String getCurrentDataDes(String strDate)
    {
        Date date = getDateByFormat(strDate, dateFormatYMDHMS);
        if (date == null)
        {
            return strDate == null ? "" : strDate;
        }
        return describe(date, "yyyy-MM-dd", "MM-dd");
    }

    private static String describe(Date date, String otherYearFormat, String thisYearFormat)
    {
        // diff is negative for future times. That skips the first three relative labels and falls
        // through to the yesterday and same-year checks.
        long diff = System.currentTimeMillis() - date.getTime();
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (diff >= 0 && diff < MINUTE)
        {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR)
        {
            // Example: 150,000 ms ago gives 150000 / 60000 = 2, shown as "2分钟前".
            return diff / MINUTE + "分钟前";
        }
        // Reached only after at least an hour has passed. For instance, 3.5 hours ago earlier
        // today gives 3 hours by integer division.
        if (diff >= 0 && isToday(date))
        {
            return diff / HOUR + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        // Subtracting a day through Calendar handles year boundaries, so on January 1 the previous
        // December 31 still counts as yesterday.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == c.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR))
        {
            return "昨天 " + getStringByFormat(date, "HH:mm");
        }
        // A future date in the current year also lands here and is shown in thisYearFormat.
        if (now.get(Calendar.YEAR) == c.get(Calendar.YEAR))
        {
            return getStringByFormat(date, thisYearFormat);
        }
        return getStringByFormat(date, otherYearFormat);
    }

    /** 同 getCurrentDataDes，但今天以前的时间按 format 显示 */
    public static String formatDateStr2Desc(String strDate, String format)
    {
        // Passing format for both this year and other years means the year appears whenever format
        // includes it.
        return formatDateStr2DescNew(strDate, format, format);
    }

    /** 今天以前：今年按 thisYearFormat，往年按 otherYearFormat */
    public static String formatDateStr2DescNew(String strDate, String otherYearFormat, String thisYearFormat)
    {
        Date date = getDateByFormat(strDate, dateFormatYMDHMS);
        if (date == null)
        {
            return strDate == null ? "" : strDate;
        }
        return describe(date, otherYearFormat, thisYearFormat);
    }

    /** 首页列表的时间 */
    public static void setHomeCommonTimeFormat(TextView textView, String strDate)
    {
        textView.setText(getCurrentDataDes(strDate));
    }

    /** 评论、回复的时间 */
    public static void setCommonTimeFormat(TextView textView, String strDate)
    {
        // Times before yesterday show year, month, day, hour and minute.
        textView.setText(formatDateStr2Desc(strDate, "yyyy-MM-dd HH:mm"));
    }
}
