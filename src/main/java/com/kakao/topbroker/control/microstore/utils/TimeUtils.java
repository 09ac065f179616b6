/*
 * Formats a count of seconds as readable text. getIntervalTime picks a single unit and keeps one
 * truncated decimal, while secondToTime spells out hours, minutes and seconds.
 */
package com.kakao.topbroker.control.microstore.utils;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.config.BaseLibConfig;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class TimeUtils {

    /**
     * Shared by all calls. The ".#" pattern keeps at most one fraction digit.
     */
    private static DecimalFormat df = new DecimalFormat(".#");

    /**
     * 将秒数转换为：秒，分钟，小时
     */
    public static String getIntervalTime(int seconds) {
        // Truncates instead of rounding, so 100 seconds is 1.666 minutes and prints as "1.6", not
        // "1.7".
        df.setRoundingMode(RoundingMode.DOWN);
        // Negative input is shown as zero seconds.
        if (seconds < 0) {
            return "0" + BaseLibConfig.getString(R.string.sys_second);
        }
        if (seconds < 60) {
            return seconds + BaseLibConfig.getString(R.string.sys_second);
        } else if (seconds < 60 * 60) {
            return df.format((float) seconds / 60) + BaseLibConfig.getString(R.string
                    .sys_minute);
        }
        return df.format((float) seconds / 3600) + BaseLibConfig.getString(R.string
                .sys_hour_2);
    }

    /**
     * 秒转化为时分秒
     */
    public static String secondToTime(long seconds) {
        String temp = "";
        // Example: 3725 gives h=1, m=2, s=5. Lower units print even when zero, so 3605 gives 1
        // hour 0 minutes 5 seconds.
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = (seconds % 3600) % 60;
        if (h > 0) {
            temp += (h + "小时" + m + "分" + s + "秒");
            return temp;
        } else if (m > 0) {
            temp += (m + "分" + s + "秒");
            return temp;
        } else {
            temp += (s + "秒");
            return temp;
        }
    }

}
