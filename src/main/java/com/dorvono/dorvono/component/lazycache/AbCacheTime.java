/*
 * Computes cache lifetimes in milliseconds. The fixed spans are one day, seven days and thirty
 * days. The others are the time left from now until the next local midnight, until the Monday
 * 00:00 after this week's Sunday, or until the first day of next month.
 */
package com.dorvono.dorvono.component.lazycache;

import java.util.Calendar;

/**
 * 缓存有效期（毫秒）：固定时长，或到今天、本周、本月结束为止
 */
public class AbCacheTime
{
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    public long getTIME_OF_ONEDAY()
    {
        return ONE_DAY;
    }

    public long getTIME_OF_ONEWEEKEND()
    {
        return 7 * ONE_DAY;
    }

    public long getTIME_OF_ONEMONTH()
    {
        return 30 * ONE_DAY;
    }

    /** 到今天 24 点 */
    public long getTimesLeftNightToTime()
    {
        Calendar end = startOfToday();
        end.add(Calendar.DAY_OF_MONTH, 1);
        return end.getTimeInMillis() - System.currentTimeMillis();
    }

    /** 到本周最后一天（周日）24 点 */
    public long getTimesLeftWeekNightToTime()
    {
        Calendar end = startOfToday();
        // Calendar.SUNDAY is 1. On Wednesday (4) this gives (1 - 4 + 7) % 7 = 4, and adding 1 more
        // reaches Monday 00:00. On Sunday it gives 0, so the end is tomorrow at 00:00.
        int daysToSunday = (Calendar.SUNDAY - end.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        end.add(Calendar.DAY_OF_MONTH, daysToSunday + 1);
        return end.getTimeInMillis() - System.currentTimeMillis();
    }

    /** 到本月最后一天 24 点 */
    public long getTimesLeftMONTHNightToTime()
    {
        Calendar end = startOfToday();
        // Moving to day 1 before adding a month avoids month-end clamping, which would turn 31
        // January into 28 or 29 February instead of 1 February.
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MONTH, 1);
        return end.getTimeInMillis() - System.currentTimeMillis();
    }

    private static Calendar startOfToday()
    {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
