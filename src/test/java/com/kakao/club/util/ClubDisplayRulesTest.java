/*
 * Pins down the outputs of the club helpers for fixed inputs: post type codes and their card
 * labels, counts, topic tags, name initials, text checks, number formatting, size ranges and post
 * times. Each test calls the static helpers directly and compares exact strings, using the
 * Robolectric application context wherever a helper takes one.
 */
package com.kakao.club.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.kakao.club.enums.PostType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Rules the club lists and the collection records rest on. */
@RunWith(RobolectricTestRunner.class)
public class ClubDisplayRulesTest {

    /**
     * Application context passed to each helper that takes a context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void collectedPostTypesKeepTheirLayoutAndLabel() {
        // MyCollectionAdapter lays out 30/40 as house/customer, 20/21 as topics, 6/8/11/12 as system cards
        assertEquals(30, PublicUtils.getPreviousPostType(PostType.HOUSE_SOURCE));
        assertEquals(40, PublicUtils.getPreviousPostType(PostType.CUSTOMER_SOURCE));
        assertEquals(20, PublicUtils.getPreviousPostType(PostType.BROKER_TOPIC));
        assertEquals(21, PublicUtils.getPreviousPostType(PostType.SYSTEM_TOPIC));
        // The headline activity and the plain activity share one old code, and that code's card
        // label is 活动.
        int activity = PublicUtils.getPreviousPostType(PostType.SYSTEM_HEADLINE_ACTIVITY);
        assertEquals(activity, PublicUtils.getPreviousPostType(PostType.SYSTEM_ACTIVITY));
        assertEquals("活动", StringUtil.getSystemCardTypeString(context, activity));
        assertEquals("公告", StringUtil.getSystemCardTypeString(context, PublicUtils.getPreviousPostType(PostType.SYSTEM_BULLETIN)));
        // A normal post's code has no system card label, so the label is the empty string.
        assertEquals("", StringUtil.getSystemCardTypeString(context, PublicUtils.getPreviousPostType(PostType.NORMAL)));

        // Headline info and banner count as system types; the system topic does not, despite its
        // SYSTEM_ prefix.
        assertTrue(PublicUtils.isSystemType(PostType.SYSTEM_HEADLINE_INFO));
        assertTrue(PublicUtils.isSystemType(PostType.SYSTEM_BANNER));
        assertFalse(PublicUtils.isSystemType(PostType.SYSTEM_TOPIC));
        assertFalse(PublicUtils.isSystemType(PostType.HOUSE_SOURCE));
    }

    @Test
    public void countsTopicsAndInitials() {
        // Negatives show as 0, and counts up to 9999 stay as they are. From 10000 a count is shown
        // in 万 with one decimal when it is not whole, so 12345 becomes 1.2万 and 10000 just 1万.
        assertEquals("0", StringUtil.getCountStr(-3));
        assertEquals("9999", StringUtil.getCountStr(9999));
        assertEquals("1万", StringUtil.getCountStr(10000));
        assertEquals("1.2万", StringUtil.getCountStr(12345));

        // Enclosing # marks are stripped, while a lone # is returned unchanged.
        assertEquals("买房", StringUtil.getTopicTagString("#买房#"));
        assertEquals("#", StringUtil.getTopicTagString("#"));

        // Chinese names give the upper-case pinyin initial and Latin names their upper-case first
        // letter; a leading digit or null falls back to #.
        assertEquals("Z", StringUtil.getFirstChar("张三"));
        assertEquals("L", StringUtil.getFirstChar("lily"));
        assertEquals("#", StringUtil.getFirstChar("8号"));
        assertEquals("#", StringUtil.getFirstChar(null));

        // The literal word null with spaces around it still counts as null or empty.
        assertTrue(StringUtil.isNullOrEmpty(" null "));
        assertFalse(StringUtil.isNull("a"));
        // Spaces, an underscore and digits pass, but angle brackets count as special.
        assertFalse(StringUtil.hasSpecialChar(context, "张三 Li_2"));
        assertTrue(StringUtil.hasSpecialChar(context, "张三<script>"));
    }

    @Test
    public void numbersAndRanges() {
        // Scale 0 cuts 89.40 to 89, and 100.00 at scale 2 prints without trailing zeros; text that
        // is no number yields 0.
        assertEquals("89", BaseNumberUtils.bigDecimalZero("89.40", 0).toString());
        assertEquals("100", BaseNumberUtils.bigDecimalZero("100.00", 2).toString());
        assertEquals("0", BaseNumberUtils.bigDecimalZero("abc", 2).toString());

        // 100.0 prints as 100, and equal ends collapse into one value.
        assertEquals("80-100㎡", BaseNumberUtils.endRangeViewAction(context, "80", "100.0", "㎡"));
        assertEquals("90㎡", BaseNumberUtils.endRangeViewAction(context, "90", "90", "㎡"));
        // In the new form, 0 to empty means no limit, an end of 0 leaves the range open upwards,
        // and a null start gives only an upper limit.
        assertEquals("不限", BaseNumberUtils.endRangeViewActionNew(context, "0", "", "㎡"));
        assertEquals("80㎡以上", BaseNumberUtils.endRangeViewActionNew(context, "80", "0", "㎡"));
        assertEquals("120㎡以下", BaseNumberUtils.endRangeViewActionNew(context, null, "120", "㎡"));
    }

    @Test
    public void postTimes() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar now = Calendar.getInstance();
        now.set(2024, Calendar.MAY, 20, 15, 0, 0);
        // One fixed now at 15:00:00 is passed to every call, so results do not depend on the
        // clock, while then moves further back step by step.
        long nowMs = now.getTimeInMillis();
        Calendar then = (Calendar) now.clone();
        then.add(Calendar.MINUTE, -5);
        // 14:55 is five minutes before now. Three hours more puts then at 11:55, 3 hours 5 minutes
        // back, which shows as 3小时前.
        assertEquals("5分钟前", PublicUtils.getRelativeTime(context, then.getTime(), nowMs));
        then.add(Calendar.HOUR_OF_DAY, -3);
        assertEquals("3小时前", PublicUtils.getRelativeTime(context, then.getTime(), nowMs));
        then.add(Calendar.DAY_OF_YEAR, -1);
        // One more day back is shown as 昨天 with the time of day.
        assertEquals("昨天 11:55", PublicUtils.getRelativeTime(context, then.getTime(), nowMs));
        then.add(Calendar.YEAR, -1);
        // A further year back gives the date alone, with no time.
        assertEquals("2023-05-19", PublicUtils.getRelativeTime(context, then.getTime(), nowMs));

        // Only the day counts, not the hour, and a null side gives false.
        assertTrue(TimeUtils.sameDay("2024-05-20 09:00:00", "2024-05-20 18:00:00"));
        assertFalse(TimeUtils.sameDay("2024-05-20 09:00:00", "2024-05-21 09:00:00"));
        assertFalse(TimeUtils.sameDay(null, "2024-05-21 09:00:00"));

        // The post time arrives as milliseconds in a string and is printed with the given format;
        // a string that is no number gives the empty string.
        assertEquals(format.format(now.getTime()), PublicUtils.getPostTimeString(String.valueOf(nowMs), format));
        assertEquals("", PublicUtils.getPostTimeString("not-a-time", format));
    }
}
