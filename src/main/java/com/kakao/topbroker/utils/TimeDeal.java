/*
 * Builds picker labels for hours, ten-minute slots and the coming seven days, all computed from a
 * server time stored by setCurrentTimeFromServer. That setter should be called before the getters:
 * until then the stored time is 0 and every calendar starts at the epoch. Hour labels are built
 * once in the static block. The minute and day lists are cleared and refilled on every call, so
 * each getter returns a shared static list or a subList view of it.
 */
package com.kakao.topbroker.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Describe:
 * 时间处理工具类
 */
@Deprecated
public class TimeDeal {

    private static List<String> hourList = new ArrayList<>();
    private static List<String> minuteList = new ArrayList<>();
    private static List<String> dayList = new ArrayList<>();
    //服务器提供当前时间
    private static long currentTimeFromServer;

    static {
        for (int i = 0; i < 24; i++) {
            hourList.add(i + "时");
        }
    }

    /**
     * 设置当前系统时间
     */
    public static void setCurrentTimeFromServer(long time) {
        // A zero or negative time falls back to the device clock.
        if (time <= 0) {
            currentTimeFromServer = System.currentTimeMillis();
            return;
        }
        currentTimeFromServer = time;
    }

    /**
     * @param stardred 0:基于当前时间显示   其他：显示全部
     */
    public static List<String> getHourList(int stardred) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeFromServer);
        if (stardred == 0) {
            // The list starts at the current hour: at 14:xx the view runs from "14时" to "23时".
            int targetIndex = hourList.indexOf(calendar.get(Calendar.HOUR_OF_DAY) + "时");
            return hourList.subList(targetIndex, hourList.size());
        } else {
            return hourList;
        }
    }

    /**
     * @param stardred 0:基于当前时间显示   其他：显示全部
     */
    public static List<String> getMinuteList(int stardred, int param2) {
        // The shared list is rebuilt on each call, so the six labels never accumulate.
        minuteList.clear();
        /**
         *  时间间隔为10分钟
         */
        minuteList.add("0分");
        minuteList.add("10分");
        minuteList.add("20分");
        minuteList.add("30分");
        minuteList.add("40分");
        minuteList.add("50分");
        // Trimming happens only when both arguments are 0; otherwise all six slots come back.
        if (stardred == 0 && param2 == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTimeFromServer);
            int currentMinute = calendar.get(Calendar.MINUTE);
            // The slot holding the current minute is dropped: at minute 25 the result is "30分",
            // "40分", "50分".
            if (currentMinute < 10) {
                return minuteList.subList(1, minuteList.size());
            } else if (currentMinute < 20) {
                return minuteList.subList(2, minuteList.size());
            } else if (currentMinute < 30) {
                return minuteList.subList(3, minuteList.size());
            } else if (currentMinute < 40) {
                return minuteList.subList(4, minuteList.size());
            } else if (currentMinute < 50) {
                return minuteList.subList(5, minuteList.size());
            } else {
                return minuteList.subList(5, minuteList.size());
            }
        } else {
            return minuteList;
        }
    }

    /**
     * 今天、明天、后天及之后四天的日期列表
     */
    public static List<String> getDayList() {
        dayList.clear();
        dayList.add("今天");
        dayList.add("明天");
        dayList.add("后天");
        String[] weekDays;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeFromServer);
        // Both branches hold the same Sunday-first array, which matches DAY_OF_WEEK numbering
        // where Sunday is 1; hence the index minus one below.
        if (calendar.getFirstDayOfWeek() == 1) {
            weekDays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        } else {
            weekDays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        }
        // 259200000 ms is three days, so the fourth entry is the date three days on, formatted as
        // month, day and weekday.
        long nextthreeDays = currentTimeFromServer + 259200000;
        calendar.setTimeInMillis(nextthreeDays);
        dayList.add((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        // 86400000 ms is one day; each step adds a fixed 24-hour span to the stored time, giving
        // seven entries in all.
        nextthreeDays += 86400000;
        calendar.setTimeInMillis(nextthreeDays);
        dayList.add((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        nextthreeDays += 86400000;
        calendar.setTimeInMillis(nextthreeDays);
        dayList.add((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        nextthreeDays += 86400000;
        calendar.setTimeInMillis(nextthreeDays);
        dayList.add((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日" + weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        return dayList;
    }
}
