/*
 * Converts simplified Chinese text to traditional Chinese using the platform ICU transliterator,
 * which is created once on first use and shared behind a class lock. Null, empty input and systems
 * before Android 10 get the input back unchanged.
 */
package com.dorvono.dorvono.py;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * 简繁转换（系统 ICU 的 Simplified-Traditional 转写，Android 10 起可用；更早的系统原样返回）
 */
public class ChineseHelper
{
    private static Transliterator sTransliterator;

    public static String convertToTraditionalChinese(String simplified)
    {
        if (simplified == null || simplified.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            return simplified;
        }
        // The lock guards both the lazy creation and each transliterate call on the single shared
        // instance.
        synchronized (ChineseHelper.class)
        {
            if (sTransliterator == null)
            {
                sTransliterator = Transliterator.getInstance("Simplified-Traditional");
            }
            return sTransliterator.transliterate(simplified);
        }
    }
}
