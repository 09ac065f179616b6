/*
 * Builds a name field carrying the same three input filters as the add-customer page and types
 * text into it piece by piece. Android applies the filters in array order on every append, and
 * each case sees the text that earlier cases already accepted.
 */
package com.dorvono.dorvono.component.wordfilter;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 客户姓名输入框的过滤（与添加客户页相同）：不收表情，只收中英文，按字数（中文算 2）限 20 */
@RunWith(RobolectricTestRunner.class)
public class NameInputFiltersTest
{
    private EditText edtName;

    @Before
    public void setUp()
    {
        edtName = new EditText(RuntimeEnvironment.getApplication());
        edtName.setFilters(new InputFilter[]{new EmojiWordLimitFilter(), new ChineseAndEnglishLimitFilter(), new WordCountLimitFilter(20)});
    }

    /**
     * Appending to the field's editable runs its filters on the new text only, and the whole field
     * is returned so each assertion checks the accumulated result.
     */
    private String type(String text)
    {
        edtName.getText().append(text);
        return edtName.getText().toString();
    }

    @Test
    public void emojiAndDigitsAreRejectedAndLengthCountsChineseDouble()
    {
        assertEquals("张三", type("张三"));
        // The surrogate pair forms one emoji, which the first filter drops entirely.
        assertEquals("张三", type("\uD83D\uDE00"));
        assertEquals("张三", type("123"));
        assertEquals("张三Tom", type("Tom"));
        // 已用 2×2+3=7，还剩 13：中文最多再收 6 个
        assertEquals("张三Tom一二三四五六", type("一二三四五六七八"));
        // Only one unit was left: after six more Chinese characters the count is 7 + 6×2 = 19, so
        // "a" brings it to 20 and "b" is cut.
        assertEquals("张三Tom一二三四五六a", type("ab"));
    }
}
