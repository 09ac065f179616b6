/*
 * Tests a string against the tag/alias pattern; null fails first, and an empty string fails
 * because the pattern needs at least one character.
 */
package com.kakao.utils;

import java.util.regex.Pattern;

/**
 * 推送别名与标签的校验
 */
public class ExampleUtil {
    /** 别名、标签只能由汉字、字母、数字、_ 和 !@#$&*+=.| 组成 */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidTagAndAlias(String s) {
        return s != null && TAG_ALIAS.matcher(s).matches();
    }
}
