/*
 * Checks a trimmed string against an eleven-digit mainland mobile pattern through one shared
 * instance. Null returns false.
 */
package com.dorvono.dorvono.utils;

import java.util.regex.Pattern;

/**
 * 手机号格式校验
 */
public class AbPhoneFormatCheckUtils
{
    private static final AbPhoneFormatCheckUtils INSTANCE = new AbPhoneFormatCheckUtils();
    /**
     * A +86 prefix or any inner spaces or dashes make the match fail.
     */
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static AbPhoneFormatCheckUtils getInstance()
    {
        return INSTANCE;
    }

    /** 大陆手机号：1 开头，第二位 3-9，共 11 位 */
    public boolean isChinaPhoneLegal(String phone)
    {
        return phone != null && CHINA_PHONE.matcher(phone.trim()).matches();
    }
}
