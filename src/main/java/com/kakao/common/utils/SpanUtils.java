/*
 * A SpannableStringBuilder plus lastStart, the offset where the latest append began, which marks
 * the range that setForegroundColor styles.
 */
package com.kakao.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 拼接带样式的文字：append 一段，随后的 setXxx 作用于刚 append 的那一段，create 得到结果
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int lastStart;

    public SpanUtils append(CharSequence text) {
        // Recorded before appending, so the range covers exactly the new text. A null append adds
        // nothing, and a setter after it covers an empty range.
        lastStart = builder.length();
        builder.append(text == null ? "" : text);
        return this;
    }

    /**
     * 最后 append 的一段用 color 着色
     */
    public SpanUtils setForegroundColor(int color) {
        // Exclusive at both ends, so text appended later is not colored.
        builder.setSpan(new ForegroundColorSpan(color), lastStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Returns the live builder, not a copy, so later appends change it too.
     */
    public SpannableStringBuilder create() {
        return builder;
    }
}
