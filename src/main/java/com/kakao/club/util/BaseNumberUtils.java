/*
 * Formats numeric strings for listing display. toDecimal turns the text into a BigDecimal and
 * falls back to zero for empty or unparsable input. bigDecimalZero rounds to a given scale and
 * trims trailing zeros. The two range methods build "start-end" text from the formatted ends, and
 * endRangeViewActionNew first handles open ends before handing a closed range to
 * endRangeViewAction.
 */
package com.kakao.club.util;

import android.content.Context;
import android.text.TextUtils;

import com.telsarel.broker.R;

import java.math.BigDecimal;

/**
 * 社区里房源/客源的数字显示：面积、价格、区间
 */
public class BaseNumberUtils {

    /**
     * 数字字符串按 scale 位小数四舍五入，并去掉末尾的 0（"89.50" 保留 2 位为 89.5）；
     * 空值或非数字按 0
     */
    public static BigDecimal bigDecimalZero(String value, int scale) {
        BigDecimal decimal = toDecimal(value);
        // Rounds half up, then trims: "1.005" at scale 2 becomes 1.01, and "2.50" becomes 2.5.
        decimal = decimal.setScale(scale, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // stripTrailingZeros 会把 100 变成 1E+2
        return decimal.scale() < 0 ? decimal.setScale(0) : decimal;
    }

    /**
     * 区间显示："80-100平米"，两端相同时只显示一个值
     */
    public static String endRangeViewAction(Context context, String start, String end, String unit) {
        String s = bigDecimalZero(start, 2).toPlainString();
        String e = bigDecimalZero(end, 2).toPlainString();
        // The ends are compared after formatting, so "80" and "80.00" count as equal and give "80"
        // followed by the unit.
        if (s.equals(e)) {
            return s + unit;
        }
        return s + "-" + e + unit;
    }

    /**
     * 区间显示，0 或空表示该端不限："80平米以上"、"100平米以下"、都不限时 "不限"
     */
    public static String endRangeViewActionNew(Context context, String start, String end, String unit) {
        // signum() <= 0 treats zero, negative, empty and unparsable ends alike as unlimited.
        boolean noStart = toDecimal(start).signum() <= 0;
        boolean noEnd = toDecimal(end).signum() <= 0;
        if (noStart && noEnd) {
            return context.getString(R.string.club_range_unlimited);
        }
        if (noEnd) {
            // For example, start "80" with end "0" passes "80" plus the unit into the "above"
            // string.
            return context.getString(R.string.club_range_above, bigDecimalZero(start, 2).toPlainString() + unit);
        }
        if (noStart) {
            // For example, start "" with end "100" passes "100" plus the unit into the "below"
            // string.
            return context.getString(R.string.club_range_below, bigDecimalZero(end, 2).toPlainString() + unit);
        }
        return endRangeViewAction(context, start, end, unit);
    }

    private static BigDecimal toDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
