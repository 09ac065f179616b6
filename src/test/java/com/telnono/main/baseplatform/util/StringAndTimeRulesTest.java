/*
 * Pins the input and output of StringUtil, JsonParseUtils, LocaleUtils, SolarTermsUtils and
 * ScreenUtil with direct assertions. The solar-term poetry lookup and the screen measurements need
 * the Robolectric application as context.
 */
package com.telnono.main.baseplatform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The string, json and date rules that forms, login and lists rely on. */
@RunWith(RobolectricTestRunner.class)
public class StringAndTimeRulesTest {

    @Test
    public void emptyValuesFromTheServerCountAsNull() {
        // isNull treats null, blank text and the literal "null" as null, but not "0".
        // isNullOrEmpty does not trim, so " " is not empty. getContentByField trims and maps null
        // to "".
        assertTrue(StringUtil.isNull(null));
        assertTrue(StringUtil.isNull("  "));
        assertTrue(StringUtil.isNull("null"));
        assertFalse(StringUtil.isNull("0"));
        assertFalse(StringUtil.isNullOrEmpty(" "));
        assertEquals("", StringUtil.nullOrString("null"));
        assertEquals("张三", StringUtil.getContentByField(" 张三 "));
        assertEquals("", StringUtil.getContentByField(null));
    }

    @Test
    public void longNamesAreCutWithEllipsis() {
        // Six characters against a limit of 5 keep the first 5 and add "..."; two characters stay
        // as they are, and null gives "".
        assertEquals("欧阳娜娜娜...", StringUtil.subMyString("欧阳娜娜娜娜", 5));
        assertEquals("张三", StringUtil.subMyString("张三", 5));
        assertEquals("", StringUtil.subMyString(null, 5));
    }

    @Test
    public void firstMobileNumberIsFoundInText() {
        // Returns the first 11-digit run that starts 13; the landline number is skipped, a run
        // that starts 12 is rejected, and null gives null.
        assertEquals("13812345678", StringUtil.getMobile("请联系经纪人13812345678或021-1234567"));
        assertNull(StringUtil.getMobile("电话 12345678901"));
        assertNull(StringUtil.getMobile(null));
    }

    @Test
    public void weakPasswordsAreFlaggedForChange() {
        // isPasswordRule is true for all digits or all letters and false for a mix.
        // needChangPassword flags rising, falling and repeated runs, but not 135790.
        assertTrue(StringUtil.isPasswordRule("12345678"));
        assertTrue(StringUtil.isPasswordRule("abcdefgh"));
        assertFalse(StringUtil.isPasswordRule("abc12345"));
        assertTrue(StringUtil.needChangPassword("123456"));
        assertTrue(StringUtil.needChangPassword("654321"));
        assertTrue(StringUtil.needChangPassword("aaaaaa"));
        assertFalse(StringUtil.needChangPassword("135790"));
    }

    @Test
    public void badJsonGivesNullAndGoodJsonKeepsItsTypes() {
        // Malformed and empty JSON both give null and no exception.
        assertNull(JsonParseUtils.jsonToBean("{bad", new TypeToken<Map<String, Integer>>() {}.getType()));
        assertNull(JsonParseUtils.jsonToBean("", new TypeToken<Map<String, Integer>>() {}.getType()));
        // The TypeToken keeps the Integer element type, and serializing the list gives back
        // "[1,2]".
        List<Integer> list = JsonParseUtils.jsonToBean("[1,2]", new TypeToken<List<Integer>>() {}.getType());
        assertEquals(Integer.valueOf(2), list.get(1));
        assertEquals("[1,2]", JsonParseUtils.getJsonString(list));
    }

    @Test
    public void serverTimesAreShownInTheRequestedPattern() {
        // A date-time is parsed and formatted to the pattern, text that does not parse such as
        // "下周" comes back unchanged, and null gives "".
        assertEquals("2019/03", LocaleUtils.getCurrentTime("2019-03-08 10:20:30", "yyyy/MM"));
        assertEquals("2019-03-08", LocaleUtils.getCurrentTime("2019-03-08", "yyyy-MM-dd"));
        assertEquals("下周", LocaleUtils.getCurrentTime("下周", "yyyy-MM-dd"));
        assertEquals("", LocaleUtils.getCurrentTime(null, "yyyy-MM-dd"));
    }

    @Test
    public void solarTermDaysFollowTheCenturyFormula() {
        // The second argument is a term index: 2, 6 and 23 are the terms named in the comments,
        // and the day for the same term moves with the year (4 in 2024, 3 in 2025).
        assertEquals(4, SolarTermsUtils.getSolarTermDay(2024, 2));   // 立春 2024-02-04
        assertEquals(3, SolarTermsUtils.getSolarTermDay(2025, 2));   // 立春 2025-02-03
        assertEquals(4, SolarTermsUtils.getSolarTermDay(2024, 6));   // 清明 2024-04-04
        assertEquals(21, SolarTermsUtils.getSolarTermDay(2024, 23)); // 冬至 2024-12-21
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.JUNE, 21);
        // June 21 2024 is a term day and June 22 is not, so the 22nd gives null.
        assertEquals("夏至", SolarTermsUtils.getSolarTermName(day));
        day.set(2024, Calendar.JUNE, 22);
        assertNull(SolarTermsUtils.getSolarTermName(day));
        assertTrue(StringUtil.getSolarTermPoetry(RuntimeEnvironment.getApplication(), "夏至").startsWith("夏至"));
    }

    @Test
    public void displayWidthLeavesAMarginOnEachSide() {
        ScreenUtil.GetInfo(RuntimeEnvironment.getApplication());
        int width = ScreenUtil.getDisplayWidth();
        assertTrue(width > 0);
        // A margin of 10 dp on each side: the full width minus 2 × dip2px(10).
        assertEquals(width - 2 * ScreenUtil.dip2px(10), ScreenUtil.getDisplayWidth(RuntimeEnvironment.getApplication(), 10));
    }
}
