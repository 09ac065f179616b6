/*
 * Reformats server time strings for display and reports the default locale as language_country.
 */
package com.dorvono.dorvono.utils;

import java.util.Locale;

/**
 * 与语言区域有关的工具
 */
public class LocaleUtils
{
    /** 服务器时间串（yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd）按 format 显示，解析不了原样返回 */
    public static String getCurrentTime(String time, String format)
    {
        java.util.Date date = AbStdDateUtils.parseStringToDate(time);
        return date == null ? (time == null ? "" : time) : AbStdDateUtils.getParseDateToStr(date, format);
    }

    /** 如 zh_CN、zh_HK */
    public static String getCurrentLanguage()
    {
        Locale locale = Locale.getDefault();
        // An empty country leaves a trailing underscore, such as zh_.
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
