/*
 * Parses, formats and measures times for display, using shared static formatters or ones built per
 * call from pattern strings. Parse failures are caught inside each method, which then returns a
 * fallback value (null, "", 0 or the starting value) instead of throwing. Several methods offset
 * "now" by a "TimeInterval" value read from SharedPreferencesUtils. Second-count helpers render
 * durations as zero-padded "mm:ss" or "HH:mm:ss" text, and getStringToSeconds reads a "mm:ss"
 * string back into seconds. Note that convertGMTToLoacale changes the process-wide default time
 * zone as a side effect.
 */
package com.telnono.main.baseplatform.util;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.telnono.main.baseplatform.R;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 *
 */
@Deprecated
public class TimeUtils {
    /**
     * Shared formatters created once at class load, each with the default locale and time zone at
     * that moment; dateFormat is the fixed "yyyy-MM-dd HH:mm:ss" parser behind getDateString,
     * getDate(String) and getLongDate(String).
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM-dd HH:mm");
    public static SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat dateFormat4 = new SimpleDateFormat("MM月dd日 HH:mm:ss");
    public static SimpleDateFormat dateFormat5 = new SimpleDateFormat("M-dd HH:mm");
    public static SimpleDateFormat dateFormat6 = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat dateFormat7 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    public static SimpleDateFormat dateFormat8 = new SimpleDateFormat("MM-dd");
    public static SimpleDateFormat dateFormatRFC1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);

    /**
     * 转换UTC时间到中国时间
     *
     */
    public static String convertGMTToLoacale(String utcTime) {
        // utcTime holds epoch milliseconds as a decimal string; BigDecimal also accepts fractions
        // and exponents, and longValue drops the fraction, so "1.5E3" becomes 1500.
        long l = new BigDecimal(utcTime).longValue();
        // Sets the JVM default zone to Asia/Shanghai before the formatter below is built, so it
        // renders Shanghai wall time; formatters built earlier, such as the static fields, keep
        // the zone they were created with, while every later default-zone operation in the process
        // uses Shanghai.
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date currenTimeZone = new Date(l);
        return formatter.format(currenTimeZone);
    }

    /**
     * 对日期转换成字符串
     *
     * @param date   str
     * @param format
     * @return
     */
    public static String getString2Date(String date, String format) {
        String data = null;
        try {
            Calendar calendar = new GregorianCalendar();
            // The input must match "yyyy-MM-dd HH:mm:ss"; any failure, including an invalid target
            // pattern, is caught and leaves the result null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            calendar.setTime(sdf.parse(date));
            sdf = new SimpleDateFormat(format);
            data = sdf.format(calendar.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String getDateString(String timeStr) {
        // Returns the epoch milliseconds as a decimal string, or "" when the input is null or does
        // not match dateFormat.
        if (timeStr == null)
            return "";
        Date time;
        try {
            time = dateFormat.parse(timeStr);
        } catch (ParseException e) {
            return "";
        }
        return String.valueOf(time.getTime());
    }

    /**
     * @param str
     * @return 将字符串转为时间
     */
    public static Date getDate(String str) {
        try {
            return dateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 字符串转时间
     *
     * @param str
     */
    public static Date getDate(String str, SimpleDateFormat sfdate) {
        try {
            return sfdate.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @param type yyyy-MM-dd HH:mm:ss yyyy-MM-dd yyyyMMddHHmmssSSS
     * @return 获得系统时间
     */
    public static String getTime(String type) {
        // This local formatter hides the static dateFormat; Timestamp is a Date subclass, so it
        // formats like the current Date.
        SimpleDateFormat dateFormat = new SimpleDateFormat(type);
        return dateFormat.format(new Timestamp(System.currentTimeMillis()));
    }

    /**
     * 格式化发帖时间，往年显示年月日，今年只显示月日
     *
     * @return
     */
    public static String getPostsTime(long longTime) {
        String strTime = "";
        // Zero means no time was given, so the result is an empty string rather than the 1970
        // epoch.
        if (longTime == 0)
            return "";
        try {
            // longTime is in seconds, and it is multiplied by 1000 below to get Date milliseconds.
            Long time = new Long(longTime);
            // 将抓取的时间转换为long
            long msgTime = time;
            // 将long型转换为Date型
            Date date = new Date(msgTime * 1000);
            // 设置格式
            SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd");
            //设置格式
            SimpleDateFormat timeFormatter2 = new SimpleDateFormat("MM-dd");

            String dataStr = timeFormatter.format(date);
            String str2 = timeFormatter2.format(date);
            String curTime = timeFormatter.format(new Date());
            // Compares only the four-digit years: a post from 2022 viewed in 2024 shows
            // "2022-03-05", while one from the current year (or a later one) shows just "03-05".
            if (Integer.valueOf(curTime.substring(0, 4)) > Integer.parseInt(dataStr.substring(0, 4))) {
                strTime = dataStr;
            } else {
                strTime = str2;
            }
        } catch (Exception e) {
            // On any failure the empty initial value is returned.
            e.printStackTrace();
        }
        return strTime;
    }

    /**
     * @param fmt
     * @return 获取系统时间
     */
    public static String getCurrentTime(SimpleDateFormat fmt) {
        return fmt.format(new Date(System.currentTimeMillis()));
    }

    /**
     * @param fmt
     * @return 获取时间差调整后的时间
     */
    public static String getCorrectionTime(SimpleDateFormat fmt) {
        Date date = new Date(System.currentTimeMillis());
        // Adds the stored clock offset in milliseconds (default 0); for example, a stored -3000
        // shows a time three seconds earlier than the device clock.
        long interval = SharedPreferencesUtils.getInstance().getLongValue("TimeInterval", 0);
        date.setTime(date.getTime() + interval);
        return fmt.format(date);
    }

    /**
     * 将时间转成字符串
     *
     * @param fmt
     * @return
     */
    public static String getStringDate(Long time, SimpleDateFormat fmt) {
        // DateFormat.format(Object) treats a Number as epoch milliseconds, so the Long is
        // formatted directly without wrapping it in a Date.
        return fmt.format(time);
    }

    /**
     * 将String转成时间戳
     *
     * @param sf
     * @param timeStr
     * @return
     */
    public static long getLongDate(SimpleDateFormat sf, String timeStr) {
        // Returns 0 when timeStr does not match sf, so callers cannot tell a failure from the
        // epoch.
        long time = 0;
        try {
            Date date = sf.parse(timeStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * @param timeStr
     * @return 将字符串装成long
     */
    public static Long getLongDate(String timeStr) {
        Long time = 0l;
        try {
            Date date = dateFormat.parse(timeStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * @param startTime
     * @param endTime
     * @return
     */
    public static long getVailidy(String startTime, String endTime, SimpleDateFormat dateFormat) {
        long time = 0;
        try {
            // Now is formatted and reparsed with the same pattern, so it is truncated to that
            // pattern's precision before it is compared.
            Date curDate = dateFormat.parse(getCurrentTime(dateFormat));
            Date startDate = dateFormat.parse(startTime);
            Date endDate = dateFormat.parse(endTime);
            // After the end has passed, the result is start minus now; otherwise it is start minus
            // end. Both are in whole minutes and truncated toward zero, so a start before the
            // reference point gives a negative value.
            if (curDate.getTime() >= endDate.getTime()) {
                time = startDate.getTime() - curDate.getTime();
            } else {
                time = startDate.getTime() - endDate.getTime();
            }
            time = time / 1000 / 60;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取时间间隔
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static long getTimeInterval(String startTime, String endTime, SimpleDateFormat dateFormat) {
        long time = 0;
        try {
            Date startDate = dateFormat.parse(startTime);
            Date endDate = dateFormat.parse(endTime);
            // Gives end minus start in whole minutes, truncated: 10:00 to 11:30 gives 90, the
            // reverse gives -90, and a parse failure gives 0.
            time = endDate.getTime() - startDate.getTime();
            time = time / 1000 / 60;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 时间转换为对应格式
     *
     * @param fromFormat
     * @param toFormat
     * @param date
     * @return
     */
    public static String formatStringDate(SimpleDateFormat fromFormat, SimpleDateFormat toFormat, String date) {
        // Returns "" when date does not match fromFormat.
        String toStringTime = "";
        try {
            Date fromDate = fromFormat.parse(date);
            toStringTime = toFormat.format(fromDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toStringTime;
    }

    /**
     * 根据给定的时间获取星期
     *
     * @param date
     * @return
     */
    public static String getWeekOfDate(Date date) {
        String[] weekOfDays = {BaseLibConfig.getString(R.string.sys_sunday), BaseLibConfig.getString(R.string.sys_monday), BaseLibConfig.getString(R.string.sys_tuesday),
                BaseLibConfig.getString(R.string.sys_wednesday), BaseLibConfig.getString(R.string.sys_thursday), BaseLibConfig.getString(R.string.sys_friday),
                BaseLibConfig.getString(R.string.sys_saturday)};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //一周中的某天,星期天是这一周的第一天
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayIndex < 0) {
            dayIndex = 0;
        }
        return weekOfDays[dayIndex];
    }

    public static String GetRecTime(int endtime) {
        String time;
        int min;
        int sec;
        sec = endtime % 60;
        // Hours are dropped by the modulo: 3725 seconds gives min 62 % 60 = 2 and sec 5, which is
        // "02:05".
        min = (endtime / 60 % 60);
        time = "" + (min < 10 ? ("0" + min) : min) + ":" + (sec < 10 ? ("0" + sec) : sec);
        return time;
    }


    public static String getTimeToString(int time) {
        // Negative values clamp to "00", and single digits get a leading zero, so 7 becomes "07".
        if (time < 0) {
            return "00";
        }
        if (time < 10) {
            return "0" + time;
        }
        return time + "";
    }

    public static String getSecondsToString(int sec) {
        // The hour field appears only when the value is at least 3600: 3725 gives "01:02:05", and
        // 59 gives "00:59".
        if (sec <= 0) {
            return "00:00";
        } else {
            int hour = sec / 3600;
            int second = sec % 60;
            int minute = (sec / 60) % 60;

            if (hour > 0) {
                return getTimeToString(hour) + ":" + getTimeToString(minute) + ":" + getTimeToString(second);
            } else {
                return getTimeToString(minute) + ":" + getTimeToString(second);
            }
        }
    }

    /**
     * @param str
     * @return 将字符串转换为秒
     */
    public static int getStringToSeconds(String str) {
        int seconds = 0;
        // Expects "mm:ss" with digits at positions 0-1 and 3-4: "02:30" gives 2 * 60 + 30 = 150.
        // Inputs shorter than 5 chars return 0, and non-digits there make Integer.parseInt throw.
        if (str == null || str.length() < 5) {
            return 0;
        }
        //转换为分钟
        int mins = Integer.parseInt(str.substring(0, 2)) * 60;
        seconds = mins + Integer.parseInt(str.substring(3, 5));
        return seconds;
    }

    /**
     * 将时间戳转换为年月日采用 yyyy-MM-dd格式
     *
     * @param timestamp
     * @return
     */
    public static String getDayAndMonth(String timestamp, String formatStr) {
        if (timestamp == null || formatStr == null) {
            return "";
        }
        // timestamp is parsed with the caller's pattern, then reformatted as "yyyy-MM-dd" and
        // passed through StringUtil.getContentByField; a null argument or a parse failure yields
        // "".
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        Date createDate = null;
        try {
            createDate = sdf.parse(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        String str_date2 = sdf2.format(createDate);
        return StringUtil.getContentByField(str_date2);
    }

    /**
     * 将时间戳转换为年份采用 yyyy格式
     *
     * @param timestamp
     * @return
     */
    public static String getYear(String timestamp, String formatStr) {
        if (timestamp == null || formatStr == null) return "";
        // This follows the same parse-then-reformat path as getDayAndMonth, but keeps only the
        // four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
        Date createDate = null;
        try {
            createDate = sdf.parse(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        String str_date2 = sdf2.format(createDate);
        return StringUtil.getContentByField(str_date2);
    }

    /**
     * 将时间戳转换为时分采用 HH:mm格式
     *
     * @param timestamp
     * @return
     */
    public static String getTime(String timestamp, String formatStr) {
        if (timestamp == null || formatStr == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        // This follows the same parse-then-reformat path as getDayAndMonth, but keeps only the
        // 24-hour "HH:mm".
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        Date createDate = null;
        try {
            createDate = sdf.parse(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        String str_date2 = sdf2.format(createDate);
        return StringUtil.getContentByField(str_date2);
    }
}
