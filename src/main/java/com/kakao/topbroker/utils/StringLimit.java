/*
 * Static string helpers: a test for any character from two fixed punctuation sets, regex removal
 * of path-unsafe and control characters, styling of a substring's first occurrence, and number
 * formatting where getFormatGrowthRate uses getFormatFloat, which rounds to two places and trims
 * with subZeroAndDot.
 */
package com.kakao.topbroker.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringLimit {

    private static String sCnlimit = "~！@#￥%&*（）‘”、|，。/《》";
    private static String sEnLimit = "~!@#$%^&*()'|<>";

    /**
     * 判断一个字符串中是否存在特殊字符
     *
     * @param str：需要检查的字符串
     */
    public static boolean isHaveLimitChar(String str) {
        try {
            boolean flag = false;
            char[] limitChar = (sCnlimit + sEnLimit).toCharArray();
            for (char item : limitChar) {
                if (str.contains(String.valueOf(item))) {
                    flag = true;
                    break;
                }
            }
            return flag;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 去除字符串中的特殊字符
     */
    public static String StringFilter(String str) {
        // The class removes / : * ? < > | " plus newline and tab; the backslash only escapes the
        // colon.
        String regEx = "[/\\:*?<>|\"\n\t]";
        Pattern p = Pattern.compile(regEx);
        Matcher matcher = p.matcher(str);
        return matcher.replaceAll("").trim();
    }

    /**
     * 设置指定字符串的显示效果
     */
    public static SpannableStringBuilder handleSpecificString(String origin,String target,int color,int size){
        SpannableStringBuilder spannableString = new SpannableStringBuilder(origin);
        // Only the first occurrence is styled; an absent target leaves the text plain.
        int index = origin.indexOf(target);
        if (index >= 0){
            spannableString.setSpan(new AbsoluteSizeSpan(size), index, target.length()+index,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(color), index, target.length()+index,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    //去掉金额末尾多余的零和小数点
    public static String subZeroAndDot(String s) {
        // Only a dot past the first character triggers trimming, so "120" keeps its zero.
        if (s.indexOf(".") > 0) {
            // The end anchor makes the lazy match take the whole trailing run: "12.500" gives
            // "12.5", and "3.00" gives "3." before the next line drops the dot.
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    public static String subZeroAndDot(double s) {
        return subZeroAndDot(String.valueOf(s));
    }

    public static String getFormatFloat(double temp) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return subZeroAndDot(decimalFormat.format(temp));
    }

    public static String getFormatGrowthRate(boolean needZF, double number) {
        String sign = "";
        if (needZF) {
            sign = number < 0 ? "-" : "+";
        } else {
            sign = "";
        }
        // Zero gets "+" when needZF; the magnitude is scaled, so 0.1234 yields "12.34%".
        float num = Math.abs((float) number);
        String temp = getFormatFloat(num * 100);
        return sign + temp + "%";
    }
}
