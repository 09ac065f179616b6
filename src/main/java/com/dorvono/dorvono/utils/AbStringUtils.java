/*
 * Null-tolerant string helpers for emptiness checks, lenient number parsing, padding, truncation,
 * counting and filtering. Most methods treat null as empty instead of throwing, and the number
 * converters fall back to 0 or a given default. isNull is the shared gate: it also counts blank
 * text and the literal null in any case as empty, and the converters and getLegitimateData rely on
 * it.
 */
package com.dorvono.dorvono.utils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、数字转换、截取、字数统计
 */
public class AbStringUtils
{
    /**
     * Matches an optional minus sign, digits and an optional fraction. -12.5 matches, while +3,
     * 1e5 and .5 do not.
     */
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
    /** stringFilter 去掉的字符：除中英文、数字和常用标点以外的 */
    private static final Pattern SPECIAL = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5，。！？、；：“”‘’（）,.!?;:'\"()\\s\\-]");

    public static boolean isEmpty(CharSequence str)
    {
        return str == null || str.toString().trim().length() == 0;
    }

    /** null、空串、"null" 都算空 */
    public static boolean isNull(Object obj)
    {
        // Works on toString() of any object, so a value whose text is NULL or only whitespace also
        // counts as empty.
        return obj == null || isEmpty(obj.toString()) || "null".equalsIgnoreCase(obj.toString().trim());
    }

    /** null 变成 "" */
    public static String nullOrString(Object obj)
    {
        return obj == null ? "" : obj.toString();
    }

    public static boolean isNumber(String str)
    {
        return str != null && NUMBER.matcher(str.trim()).matches();
    }

    public static boolean hasDigit(String str)
    {
        if (str == null)
        {
            return false;
        }
        for (int i = 0; i < str.length(); i++)
        {
            if (Character.isDigit(str.charAt(i)))
            {
                return true;
            }
        }
        return false;
    }

    /** 全部是 ASCII 字符（纯英文、数字、半角符号） */
    public static boolean isAllWordAsicCode(String str)
    {
        if (isEmpty(str))
        {
            return false;
        }
        for (int i = 0; i < str.length(); i++)
        {
            // Any char above 127, such as a Chinese character or full-width punctuation, makes the
            // result false. Blank input is false as well.
            if (str.charAt(i) > 127)
            {
                return false;
            }
        }
        return true;
    }

    public static int toInt(Object obj)
    {
        return toInt(obj, 0);
    }

    /** 转不了时返回 defValue；带小数的取整数部分 */
    public static int toInt(Object obj, int defValue)
    {
        if (isNull(obj))
        {
            return defValue;
        }
        String str = obj.toString().trim();
        try
        {
            // Integer parsing is tried first. On failure the text is read as a double and
            // truncated toward zero, so 3.9 gives 3 and -3.9 gives -3. Values beyond the int range
            // saturate at Integer.MAX_VALUE or MIN_VALUE through the cast.
            return Integer.parseInt(str);
        }
        catch (NumberFormatException e)
        {
            try
            {
                return (int) Double.parseDouble(str);
            }
            catch (NumberFormatException e2)
            {
                return defValue;
            }
        }
    }

    public static long toLong(Object obj)
    {
        if (isNull(obj))
        {
            return 0;
        }
        try
        {
            return Long.parseLong(obj.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return (long) toDouble(obj);
        }
    }

    public static double toDouble(Object obj)
    {
        if (isNull(obj))
        {
            return 0;
        }
        try
        {
            return Double.parseDouble(obj.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public static float toFloat(Object obj)
    {
        return (float) toDouble(obj);
    }

    /** 一个字符的字数：中文等非 ASCII 字符算 2，其余算 1 */
    public static int getACharLength(char c)
    {
        // Works per UTF-16 unit, so getWordLength of ab中 is 1 + 1 + 2 = 4. A surrogate pair counts
        // as 4.
        return c > 127 ? 2 : 1;
    }

    public static int getWordLength(String str)
    {
        if (str == null)
        {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < str.length(); i++)
        {
            len += getACharLength(str.charAt(i));
        }
        return len;
    }

    /** 在左边（left 为 true）或右边补 0，直到长度为 length */
    public static String addZeroForNum(String str, int length, boolean left)
    {
        StringBuilder sb = new StringBuilder(str == null ? "" : str);
        // Pads one character per pass. Text already at or beyond length is returned unchanged and
        // never cut, and 7 with length 3 and left true becomes 007.
        while (sb.length() < length)
        {
            if (left)
            {
                sb.insert(0, '0');
            }
            else
            {
                sb.append('0');
            }
        }
        return sb.toString();
    }

    public static String listToStr(List<?> list, String separator)
    {
        StringBuilder sb = new StringBuilder();
        if (list != null)
        {
            for (Object o : list)
            {
                if (sb.length() > 0)
                {
                    sb.append(separator);
                }
                sb.append(o);
            }
        }
        return sb.toString();
    }

    /** str 为空时用 defValue */
    public static String getLegitimateData(String str, String defValue)
    {
        return isNull(str) ? defValue : str;
    }

    /** 超过 max 个字符时截取并接上 suffix */
    public static String getLimitSubStr(String str, int max, String suffix)
    {
        if (str == null)
        {
            return "";
        }
        // The suffix is added after cutting, so abcdef with max 3 and ... gives abc..., which is
        // longer than max. max must not be negative.
        return str.length() > max ? str.substring(0, max) + suffix : str;
    }

    /** 最多保留 max 个字符 */
    public static String subMyString(String str, int max)
    {
        if (str == null)
        {
            return "";
        }
        return str.length() > max ? str.substring(0, max) : str;
    }

    public static String subMyStringWithDot(String str, int max)
    {
        return getLimitSubStr(str, max, "...");
    }

    public static int getCharCountInStr(String str, String sub)
    {
        if (str == null || sub == null || sub.isEmpty())
        {
            return 0;
        }
        int count = 0;
        int index = str.indexOf(sub);
        while (index >= 0)
        {
            count++;
            // Searching resumes after the whole match, so overlapping matches are not counted: aa
            // occurs in aaaa 2 times, not 3.
            index = str.indexOf(sub, index + sub.length());
        }
        return count;
    }

    /** 去掉特殊字符 */
    public static String stringFilter(String str)
    {
        // Whitespace and hyphens are in the allowed set and are kept. Symbols such as @ and #, and
        // each half of an emoji's surrogate pair, are removed.
        return str == null ? "" : SPECIAL.matcher(str).replaceAll("");
    }
}
