/*
 * Checks that a string is made only of ASCII digits. Null and "" fail because the pattern needs at
 * least one digit.
 */
package com.dorvono.dorvono.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class AbRegexUtils
{
    private static final Pattern DIGIT = Pattern.compile("\\d+");

    /** 全部是数字（非空） */
    public static boolean checkDigit(String str)
    {
        return str != null && DIGIT.matcher(str).matches();
    }
}
