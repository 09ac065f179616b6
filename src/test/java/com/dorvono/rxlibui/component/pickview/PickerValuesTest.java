/*
 * Drives the date picker, the common picker and the province data helpers the way a user would.
 * Each case builds a pop-up, may scroll a LoopView wheel with synthetic touch events, and clicks
 * the confirm or cancel button in its content view. Each confirmed pick is appended to the picked
 * list as a "|"-joined string, so each test's last assertion lists its callbacks in order, and a
 * cancel shows up as a missing entry. Province data is parsed off the main thread and delivered
 * through a Handler, so that test pumps the main looper until the result arrives.
 */
package com.dorvono.rxlibui.component.pickview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dorvono.rxlibui.component.pickview.commonpicker.CommonModel;
import com.dorvono.rxlibui.component.pickview.commonpicker.CommonPickPopWinLoop;
import com.dorvono.rxlibui.component.pickview.provincepick.ProvinceModel;
import com.dorvono.rxlibui.component.pickview.provincepick.utils.ProvinceInfoParserTask;
import com.dorvono.rxlibui.component.pickview.provincepick.utils.ProvinceInfoUtils;
import com.dorvono.rxlibui.component.pickview.timepick.DatePickerPopWin;
import com.dorvono.rxlibui.component.pickview.timepick.LoopView;
import com.telnono.main.baseplatform.R;

import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerValuesTest
{
    private Activity activity;
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DatePickerPopWin.Builder dateBuilder()
    {
        // Every date pop-up built here uses text size 20, which scrollUp assumes when it works out
        // the row height.
        return new DatePickerPopWin.Builder(activity, new DatePickerPopWin.OnDatePickedListener()
        {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc)
            {
                picked.add(year + "|" + month + "|" + day + "|" + dateDesc);
            }
        }).viewTextSize(20);
    }

    /** 把滚轮往上推 n 行（选中项后移 n 个；n 为负时往下拉，前移） */
    public static void scrollUp(LoopView loopView, int rows)
    {
        // The row height is the 20 sp text size in pixels times 2.2; at a density of 1 that is 44
        // px, so each MOVE of one row height shifts the wheel by one item. This must match the row
        // height the wheel uses for 20 sp text.
        float itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                loopView.getResources().getDisplayMetrics()) * 2.2f;
        long t = SystemClock.uptimeMillis();
        // Starting at y = 1000 leaves room to move several rows in either direction without
        // reaching negative coordinates.
        float y = 1000;
        loopView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; i < Math.abs(rows); i++)
        {
            // signum gives +1 or -1, so a positive row count moves the finger up (y decreases) and
            // a negative one moves it down.
            y -= Math.signum(rows) * itemHeight;
            loopView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // The finger is lifted at the last MOVE position, so the drag ends exactly there.
        loopView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static void click(DatePickerPopWin pop, int id)
    {
        pop.getContentView().findViewById(id).performClick();
    }

    /** 确定时回调初始日期；年月模式按 yyyy/MM；超出年份范围的初始日期夹到范围内 */
    @Test
    public void datePickerReportsTheChosenDateInItsFormat()
    {
        // 2020 is a leap year, so 29 February is a valid start date and comes back unchanged.
        DatePickerPopWin pop = dateBuilder().minYear(1950).maxYear(2030).dateChose("2020-02-29").build();
        click(pop, R.id.btn_confirm);

        // In year-month mode the third wheel is hidden and the reported day is 1, as the expected
        // "2018|7|1|2018/07" shows.
        pop = dateBuilder().minYear(1980).dateChose("2018/07").timeFormate("yyyy/MM").showDayMonthYear(false).build();
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.picker_three).getVisibility());
        click(pop, R.id.btn_confirm);

        // 2010 lies above the maxYear of 2000, and the expected "1999|5|5" shows that the start
        // year is clamped to 1999, the top of the year range here.
        pop = dateBuilder().minYear(1950).maxYear(2000).dateChose("2010-05-05").build();
        click(pop, R.id.btn_confirm);

        pop = dateBuilder().minYear(1950).maxYear(2000).dateChose("2010-05-05").build();
        // Cancel gives no callback, so only three entries are expected in total.
        click(pop, R.id.btn_cancel);

        assertEquals(Arrays.asList("2020|2|29|2020-02-29", "2018|7|1|2018/07", "1999|5|5|1999-05-05"), picked);
    }

    /** 换到天数更少的月份时，日取该月最后一天（闰年二月 29 天，平年 28 天） */
    @Test
    public void dayIsClampedToTheLengthOfTheNewMonth()
    {
        DatePickerPopWin pop = dateBuilder().minYear(1950).maxYear(2030).dateChose("2020-01-31").build();
        // Moving the month wheel up one row goes from January to February; day 31 does not exist
        // in February 2020, so the day becomes 29.
        scrollUp((LoopView) pop.getContentView().findViewById(R.id.picker_two), 1);
        click(pop, R.id.btn_confirm);

        pop = dateBuilder().minYear(1950).maxYear(2030).dateChose("2020-02-29").build();
        // Moving the year from 2020 to 2021 makes 29 February invalid, so the day drops to 28.
        scrollUp((LoopView) pop.getContentView().findViewById(R.id.picker_one), 1);
        click(pop, R.id.btn_confirm);

        assertEquals(Arrays.asList("2020|2|29|2020-02-29", "2021|2|28|2021-02-28"), picked);
    }

    /** 初始选中按显示文字或标识匹配，找不到选第一项；确定回调（标识, 文字），取消不回调 */
    @Test
    public void commonPickerStartsAtTheGivenValueAndReportsIdAndText()
    {
        // Each model is built as (display text, id), and the initial value is matched against
        // either one.
        List<CommonModel> sex = Arrays.asList(new CommonModel("男", "1"), new CommonModel("女", "2"), new CommonModel("保密", "0"));
        CommonPickPopWinLoop.OnPickCompletedListener listener = new CommonPickPopWinLoop.OnPickCompletedListener()
        {
            @Override
            public void onPickCompleted(String tagStr, String displayStr)
            {
                picked.add(tagStr + "|" + displayStr);
            }
        };
        new CommonPickPopWinLoop<>(activity, "女", sex, listener).getContentView().findViewById(R.id.btn_confirm).performClick();
        // "0" matches the id of the third item, so the match also works by id.
        new CommonPickPopWinLoop<>(activity, "0", sex, listener).getContentView().findViewById(R.id.btn_confirm).performClick();
        // Nothing matches "未知", so the first item is reported as "1|男".
        new CommonPickPopWinLoop<>(activity, "未知", sex, listener).getContentView().findViewById(R.id.btn_confirm).performClick();
        new CommonPickPopWinLoop<>(activity, "女", sex, listener).getContentView().findViewById(R.id.btn_cancel).performClick();

        CommonPickPopWinLoop<CommonModel> pop = new CommonPickPopWinLoop<>(activity, "男", sex, listener);
        LoopView loopView = (LoopView) pop.getContentView().findViewById(R.id.picker_one);
        // Five rows past the first of three items must land on the third item, index 2, for the
        // expected "0|保密".
        scrollUp(loopView, 5);
        pop.getContentView().findViewById(R.id.btn_confirm).performClick();

        assertEquals(Arrays.asList("2|女", "0|保密", "1|男", "0|保密"), picked);
    }

    /** 省市数据从 assets 读出；名称与编码互查，地址拼接时直辖市只写一次 */
    @Test
    public void provinceDataResolvesNamesAndIds() throws InterruptedException
    {
        final List<ArrayList<ProvinceModel>> result = new ArrayList<>();
        // The task reads the province data in the background and posts the parsed list to this
        // main-looper handler, which stores it in result.
        new ProvinceInfoParserTask(activity, new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(android.os.Message msg)
            {
                result.add((ArrayList<ProvinceModel>) msg.obj);
            }
        }).execute();
        // Waits up to 50 rounds of 20 ms, about one second, idling the main looper each round so
        // the posted message is delivered; result.get(0) below fails if nothing arrived.
        for (int i = 0; i < 50 && result.isEmpty(); i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ArrayList<ProvinceModel> list = result.get(0);
        assertTrue(list.size() > 30);

        assertEquals("440000", ProvinceInfoUtils.getProvinceIdByName("广东", list));
        assertEquals("440300", ProvinceInfoUtils.getCityIdByName("广东", "深圳", list));
        // A city that does not belong to the given province gives an empty string, not null.
        assertEquals("", ProvinceInfoUtils.getCityIdByName("广东", "杭州", list));
        assertEquals("广东 深圳", ProvinceInfoUtils.matchAddress(activity, "440000", "440300", list));
        // For a municipality the province and city names are the same, so the name is written only
        // once.
        assertEquals("上海", ProvinceInfoUtils.matchAddress(activity, "310000", "310100", list));
        // An unknown province id gives an empty address.
        assertEquals("", ProvinceInfoUtils.matchAddress(activity, "999999", "310100", list));
    }
}
