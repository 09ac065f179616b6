/*
 * Helpers for displaying numbers: rounding to an int, formatting currency text, and reading an
 * integer aloud in Chinese digits and place units.
 */
package com.dorvono.dorvono.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字显示
 */
public class AbNumberUtils
{
    private static final String[] CH_DIGIT = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] CH_UNIT = {"", "十", "百", "千", "万"};

    /** 四舍五入取整；null 为 0 */
    public static int getInt(Number number)
    {
        // Going through toString keeps the decimal value as printed, so 2.5 rounds to 3 and -2.5
        // to -3 under HALF_UP. intValue keeps only the low 32 bits for values outside int range.
        return number == null ? 0 : new BigDecimal(number.toString()).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /** 金额：千分位，两位小数，如 12,345.60 */
    public static String getCurrencyString(double amount)
    {
        return new DecimalFormat("#,##0.00").format(amount);
    }

    /** 0 ~ 99999 的中文读法，如 12 → 十二，105 → 一百零五 */
    public static String numberToCH(int num)
    {
        if (num == 0)
        {
            return CH_DIGIT[0];
        }
        String digits = String.valueOf(Math.abs(num));
        // A run of zeros collapses into one 零 placed before the next nonzero digit, and trailing
        // zeros add nothing. Example: 1005 gives 一 千, then 零 五, producing 一千零五.
        StringBuilder sb = new StringBuilder(num < 0 ? "负" : "");
        boolean zero = false;
        for (int i = 0; i < digits.length(); i++)
        {
            int d = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            if (d == 0)
            {
                zero = true;
                continue;
            }
            if (zero)
            {
                sb.append(CH_DIGIT[0]);
                zero = false;
            }
            // 十几读作"十几"而不是"一十几"
            if (!(d == 1 && unit == 1 && i == 0))
            {
                sb.append(CH_DIGIT[d]);
            }
            // Index 4 is 万, the highest place in range, so 20000 gives 二万.
            sb.append(unit < CH_UNIT.length ? CH_UNIT[unit] : "");
        }
        return sb.toString();
    }
}
