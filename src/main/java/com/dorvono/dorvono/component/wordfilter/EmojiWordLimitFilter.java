/*
 * Input filter that rejects a whole insertion when any character in it is a surrogate half or
 * falls in the Unicode OTHER_SYMBOL category, which covers emoji and similar symbols.
 */
package com.dorvono.dorvono.component.wordfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 拒绝表情符号：输入中含代理对字符（如 emoji）或其他符号类字符时整段不接受
 */
public class EmojiWordLimitFilter implements InputFilter
{
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        for (int i = start; i < end; i++)
        {
            char c = source.charAt(i);
            int type = Character.getType(c);
            if (Character.isSurrogate(c) || type == Character.OTHER_SYMBOL)
            {
                // An empty result drops the entire chunk, so pasting hi followed by an emoji
                // inserts nothing.
                return "";
            }
        }
        // Null keeps the source text unchanged.
        return null;
    }
}
