/*
 * Strict integer parse that trims whitespace and returns 0 for null, for decimals such as 1.5, and
 * for out-of-range text.
 */
package com.dorvono.dorvono.utils;

/**
 * 类型转换
 */
public class AbTypeChange
{
    /** 不是整数时为 0 */
    public static int parseInt(String str)
    {
        try
        {
            return str == null ? 0 : Integer.parseInt(str.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
}
