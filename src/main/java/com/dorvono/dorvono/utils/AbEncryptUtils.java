/*
 * Base64-encodes and decodes UTF-8 strings without line breaks. Null maps to "" in both
 * directions, and decode returns "" when the text is not valid Base64.
 */
package com.dorvono.dorvono.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 本地存储登录信息时的编码（Base64），不是加密
 */
public class AbEncryptUtils
{
    public static String encode(String str)
    {
        return str == null ? "" : Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** 解不了时为 "" */
    public static String decode(String str)
    {
        try
        {
            return str == null ? "" : new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
        }
        catch (IllegalArgumentException e)
        {
            return "";
        }
    }
}
