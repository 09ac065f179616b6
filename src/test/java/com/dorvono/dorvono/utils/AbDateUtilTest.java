/*
 * Checks the list-time descriptions made from server time strings, and several reformatting
 * helpers. Relative cases are built from the current clock minus an offset and written in the
 * server's "yyyy-MM-dd HH:mm:ss" form, so some expected values depend on the moment the test runs.
 */
package com.dorvono.dorvono.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AbDateUtilTest
{
    /**
     * Uses the server's pattern with a fixed Chinese locale, so the output does not depend on the
     * machine's default locale.
     */
    private static String serverTime(Calendar c)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(c.getTime());
    }

    /**
     * Returns the current time moved back by amount units of the given Calendar field; for
     * example, ago(Calendar.MINUTE, 5) is five minutes before now.
     */
    private static Calendar ago(int field, int amount)
    {
        Calendar c = Calendar.getInstance();
        c.add(field, -amount);
        return c;
    }

    /** 列表时间：刚刚 / x分钟前 / 昨天 HH:mm / 今年 MM-dd / 往年 yyyy-MM-dd；解析不了原样显示 */
    @Test
    public void serverTimesAreDescribedRelativeToNow()
    {
        assertEquals("刚刚", AbDateUtil.getCurrentDataDes(serverTime(ago(Calendar.SECOND, 10))));
        assertEquals("5分钟前", AbDateUtil.getCurrentDataDes(serverTime(ago(Calendar.MINUTE, 5))));

        Calendar yesterday = ago(Calendar.DAY_OF_YEAR, 1);
        // The expected text is built from the same shifted calendar, so its hour and minute match
        // whatever moment the test runs at.
        assertEquals("昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(yesterday.getTime()),
                AbDateUtil.getCurrentDataDes(serverTime(yesterday)));

        Calendar lastYear = ago(Calendar.YEAR, 1);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(lastYear.getTime()),
                AbDateUtil.formatDateStr2DescNew(serverTime(lastYear), AbDateUtil.dateFormatYMDNew, AbDateUtil.dateFormatMDNew));
        // A fixed date in an earlier year falls into the past-year case and shows only its date
        // part.
        assertEquals("2019-03-04", AbDateUtil.getCurrentDataDes("2019-03-04 08:00:00"));
        // Text that cannot be parsed comes back unchanged instead of raising an error.
        assertEquals("不是时间", AbDateUtil.getCurrentDataDes("不是时间"));
    }

    /** 服务器时间串的格式转换与按位补零 */
    @Test
    public void serverTimeStringsAreReformatted()
    {
        assertEquals("03-04 08:05", LocaleUtils.getCurrentTime("2019-03-04 08:05:09", "MM-dd HH:mm"));
        assertEquals("2019/03", AbStdDateUtils.getTimeFormat("2019-03-04", "yyyy-MM-dd", "yyyy/MM"));
        // The input does not match the source pattern "yyyy-MM-dd", so it is returned as given.
        assertEquals("2019/3/4", AbStdDateUtils.getTimeFormat("2019/3/4", "yyyy-MM-dd", "yyyy/MM"));
        assertEquals("04", AbStdDateUtils.getDayWithZero(AbStdDateUtils.parseStringToDate("2019-03-04")));
        assertEquals("周一", AbStdDateUtils.getWeekDayCN(AbStdDateUtils.parseStringToDate("2019-03-04 10:00:00")));
        // 3665 seconds is 1 hour, 1 minute and 5 seconds; 59 seconds below prints only minutes and
        // seconds, so the hour part appears only when there is at least one hour.
        assertEquals("01:01:05", AbStdDateUtils.getRecTime(3665));
        assertEquals("00:59", AbStdDateUtils.getRecTime(59));
    }
}
