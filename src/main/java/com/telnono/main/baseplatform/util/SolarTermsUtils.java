/*
 * Decides whether a date is one of the 24 solar terms by computing each term's day from the year
 * and comparing it with the calendar. Each month holds exactly two terms, so only two indexes are
 * checked per date.
 */
package com.telnono.main.baseplatform.util;

import java.util.Calendar;

/**
 * 二十四节气：按 21 世纪通用公式 [Y*D+C]-L 计算节气日（Y 为年份后两位，D=0.2422，
 * L 为闰年数，小寒、大寒、立春、雨水用 (Y-1)/4）
 */
public class SolarTermsUtils {
    /** 按公历月份排列，每月两个 */
    public static final String[] SOLAR_TERM_NAMES = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分",
            "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露",
            "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
    /**
     * One C coefficient per term, in the same order as SOLAR_TERM_NAMES.
     */
    private static final double[] C = {5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1, 5.52,
            21.04, 5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438,
            22.36, 7.18, 21.94};
    private static final double D = 0.2422;

    /**
     * 今天是节气时为节气名，否则为 null
     */
    public static String getTodaySolatName() {
        return getSolarTermName(Calendar.getInstance());
    }

    static String getSolarTermName(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH); // 0 起
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Month m (0-based) owns terms 2m and 2m+1, so January checks indexes 0 and 1.
        for (int i = month * 2; i < month * 2 + 2; i++) {
            if (getSolarTermDay(year, i) == day) {
                return SOLAR_TERM_NAMES[i];
            }
        }
        return null;
    }

    /**
     * 第 index 个节气（0 为小寒）在当月的日子
     */
    static int getSolarTermDay(int year, int index) {
        int y = year % 100;
        // Worked example: y=24 and index 0 give leap = (24-1)/4 = 5. Then 24*0.2422 + 5.4055 =
        // 11.2183, which is cast to 11; minus 5 gives day 6.
        int leap = index < 4 ? (y - 1) / 4 : y / 4;
        return (int) (y * D + C[index]) - leap;
    }
}
