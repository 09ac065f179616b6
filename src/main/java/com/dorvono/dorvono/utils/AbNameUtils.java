/*
 * Validates names against one precompiled pattern through a single shared instance.
 */
package com.dorvono.dorvono.utils;

import java.util.regex.Pattern;

/**
 * 姓名校验
 */
public class AbNameUtils
{
    private static final AbNameUtils INSTANCE = new AbNameUtils();
    /** 2-20 个中文（可含间隔号·），或 2-20 个英文字母与空格 */
    private static final Pattern NAME = Pattern.compile("^([\\u4E00-\\u9FA5·]{2,20}|[a-zA-Z][a-zA-Z ]{1,19})$");

    public static AbNameUtils getInstance()
    {
        return INSTANCE;
    }

    public boolean isValidName(String name)
    {
        // Trimming means leading and trailing spaces do not count toward the 2–20 length limits.
        // Null returns false.
        return name != null && NAME.matcher(name.trim()).matches();
    }
}
