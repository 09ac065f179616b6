/*
 * Builds a span copy of the source text with every case-insensitive occurrence of the keyword
 * coloured. A null source becomes empty, and an empty keyword leaves the text uncoloured.
 */
package com.kakao.topbroker.control.main.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighLight {


    public static SpannableStringBuilder matcherSearchContent(String source, String keyword) {

        if (source == null) {
            source = "";
        }

        SpannableStringBuilder span = new SpannableStringBuilder(source);
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(source)) {
            String str = new String(keyword);
            // 转义正则特殊字符
            String chars[] = new String[]{"\\", "$", "(", ")", "*", "+", ".", "[",
                    "]", "?", "^", "{", "}", "|"};
            // The backslash is escaped first, so backslashes added for later characters are not
            // escaped again. For example, "a.b" becomes a\.b and matches only a literal dot.
            for (String c : chars) {
                if (str.contains(c)) {
                    str = str.replace(c, "\\" + c);
                }
            }
            Pattern pattern = Pattern.compile(str, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(source);
            // Each non-overlapping match gets its own span in the fixed colour.
            while (matcher.find()) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff801a")),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
