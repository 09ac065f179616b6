/*
 * String helpers for null and blank checks, truncation, extracting a mobile number,
 * password-strength checks, and picking a solar-term verse or a random motto from string-array
 * resources. getSolarTermPoetry pairs SOLAR_TERM_NAMES with the poem array by index, so both must
 * stay in the same order.
 */
package com.telnono.main.baseplatform.util;

import android.content.Context;
import android.text.TextUtils;

import com.telnono.main.baseplatform.R;

import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {
    /** 11 位手机号 */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * 为 null、空串、纯空白或 "null" 时为真
     */
    public static boolean isNull(String str) {
        // "NULL" and " null " also count, since the comparison is case-insensitive after trimming.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 为 null 或空串时为真
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isListNoNull(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * null 变为 ""
     */
    public static String getNotNullString(String str) {
        return str == null ? "" : str;
    }

    /**
     * 空值（含 "null"）变为 ""
     */
    public static String nullOrString(String str) {
        return isNull(str) ? "" : str;
    }

    /**
     * 表单字段内容：去掉首尾空白，空值为 ""
     */
    public static String getContentByField(String str) {
        // "  abc " gives "abc", and "null" gives "".
        return isNull(str) ? "" : str.trim();
    }

    /**
     * 超过 length 个字时截断并加 "..."
     */
    public static String subMyString(String str, int length) {
        if (str == null) {
            return "";
        }
        // Length counts UTF-16 units; "abcdef" with length 4 gives "abcd...".
        if (str.length() > length) {
            return str.substring(0, length) + "...";
        }
        return str;
    }

    /**
     * 从文本中取出第一个手机号，没有时为 null
     */
    public static String getMobile(String str) {
        if (str == null) {
            return null;
        }
        Matcher matcher = MOBILE.matcher(str);
        // Only the first match in the text is returned.
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * 密码过于简单（纯数字或纯字母）
     */
    public static boolean isPasswordRule(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        // Returns true for weak passwords such as "123456" or "abcdef"; a mix like "abc123"
        // returns false.
        return pwd.matches("\\d+") || pwd.matches("[a-zA-Z]+");
    }

    /**
     * 密码需要修改：全部相同字符，或是连续递增/递减的字符（如 123456、654321、abcdef）
     */
    public static boolean needChangPassword(String pwd) {
        if (TextUtils.isEmpty(pwd) || pwd.length() < 2) {
            return false;
        }
        boolean same = true, up = true, down = true;
        // Keeps three flags over the differences between neighbouring characters, each cleared at
        // the first pair that breaks it. "aaaa" keeps same and returns true, while "1357" has a
        // difference of 2 that clears all three and returns false.
        for (int i = 1; i < pwd.length(); i++) {
            int diff = pwd.charAt(i) - pwd.charAt(i - 1);
            same &= diff == 0;
            up &= diff == 1;
            down &= diff == -1;
        }
        return same || up || down;
    }

    /**
     * 节气名对应的诗句，找不到时显示一句格言
     */
    public static String getSolarTermPoetry(Context context, String solarTerm) {
        String[] names = SolarTermsUtils.SOLAR_TERM_NAMES;
        String[] poems = context.getResources().getStringArray(R.array.solar_term_poetry);
        // Stops at the shorter of the two arrays, so terms beyond the poem array's length fall
        // back to a motto.
        for (int i = 0; i < names.length && i < poems.length; i++) {
            if (names[i].equals(solarTerm)) {
                return poems[i];
            }
        }
        return getMottoString(context);
    }

    /**
     * 随机一句格言
     */
    public static String getMottoString(Context context) {
        String[] mottos = context.getResources().getStringArray(R.array.motto_strings);
        if (mottos.length == 0) {
            return "";
        }
        // Picks a uniformly random index; an empty array is handled above because nextInt(0) would
        // throw.
        return mottos[new Random().nextInt(mottos.length)];
    }
}
