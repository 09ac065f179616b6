/*
 * Checks only the shape of an identity number: 15 or 18 characters, all digits except the last,
 * which may also be x or X; an empty string is rejected before matching.
 */
package com.common.support.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdcardNumberUtil {

    public static String identityRegx = "^(\\d{14}|\\d{17})(\\d|[xX])$";

    /**
     * 判断身份证是否合法
     */
    public static boolean checkIdentity(String idCard) {
        if ("".equals(idCard)) {
            return false;
        }

        Pattern p = Pattern.compile(identityRegx); // 判断身份证正则表达式
        Matcher m = p.matcher(idCard);
        if (m.matches()) {
            return true;
        }

        return false;
    }
}
