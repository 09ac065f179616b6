/*
 * Tests TextHighLight.matcherSearchContent, which colours each place where the keyword appears in
 * a text, ignores case and treats regex characters as plain characters; an empty keyword or a null
 * text marks nothing.
 */
package com.kakao.topbroker.control.main.utils;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search results colour every place the typed words stand, whatever characters they hold. */
@RunWith(RobolectricTestRunner.class)
public class TextHighLightTest {

    /**
     * Joins the text under each ForegroundColorSpan, in brackets, in the order getSpans returns;
     * with no spans it gives "".
     */
    private static String marked(SpannableStringBuilder text) {
        StringBuilder out = new StringBuilder();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            out.append('[').append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append(']');
        }
        return out.toString();
    }

    @Test
    public void everyPlaceIsMarkedIgnoringCase() {
        assertEquals("[西溪][西溪]", marked(TextHighLight.matcherSearchContent("西溪云庐·西溪花园", "西溪")));
        // The keyword "abc" marks both "ABC" and "abc".
        assertEquals("[ABC][abc]", marked(TextHighLight.matcherSearchContent("ABC 公寓 abc", "abc")));
    }

    @Test
    public void regexCharactersAreTakenLiterally() {
        // Read as a regex, "3.5" would also match "305", because the dot matches any character;
        // only "3.5" may be marked.
        assertEquals("[(一期)]", marked(TextHighLight.matcherSearchContent("钱江湾府(一期)", "(一期)")));
        assertEquals("[3.5]", marked(TextHighLight.matcherSearchContent("3.5万 305万", "3.5")));
        assertEquals("[a\\b]", marked(TextHighLight.matcherSearchContent("a\\b", "a\\b")));
    }

    @Test
    public void noKeywordOrNoTextMarksNothing() {
        assertEquals("", marked(TextHighLight.matcherSearchContent("西溪云庐", "")));
        // A null text gives an empty result instead of throwing.
        assertEquals("", TextHighLight.matcherSearchContent(null, "西溪").toString());
    }
}
