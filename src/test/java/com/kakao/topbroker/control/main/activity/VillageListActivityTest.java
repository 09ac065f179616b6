/*
 * Drives the village list screen opened through SecondHouses.label(24): each village's sale and
 * rent counts, the unit-price and age filters, and the region popup with its district and block
 * columns. The helpers region and pick open a popup by tapping its title inside a waitFor
 * condition until a showing popup holds the wanted option, then act on that popup's content.
 * Filters are applied one at a time, and each result is awaited in the list before the next is
 * chosen. List texts are compared as List.toString output, such as "[南都花园]", so both the names and
 * their count must match.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.support.utils.PreferencesUtil;
import com.kakao.second.SecondHouses;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 小区列表（首页标签 24）：每个小区显示在售、在租的房源套数，发布的房源也算在内，点开是小区的页面；单价和房龄筛选小区，行里是小区的均价；
 *  区域弹窗里区域、板块两列并排，重置、确定在下，选了板块确定后列表只剩板块里的小区，点暗处关闭 */
public class VillageListActivityTest extends LoggedInBrokerTest {

    @Test
    public void eachVillageCountsItsHousesOnSaleAndForRent() throws Exception {
        AppLogin.logIn("13800000001");
        SecondHouses.addSecond(801, "文鼎苑", 4300000, 80, 2);
        SecondHouses.addRent(801, "文鼎苑", 3800, 50);

        Activity screen = SecondHouses.label(24);
        View list = screen.findViewById(R.id.xRecyclerView);
        waitFor(() -> find(list, R.id.rl_main, "文鼎苑") != null);
        View row = find(list, R.id.rl_main, "文鼎苑");
        assertNotNull(row);
        // The count text joins both numbers with one space, so any change to that format fails
        // this equality.
        assertEquals("在售2套 在租1套", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        // the row opens the village's own page
        row.performClick();
        // The village page is an activity whose url extra is the StubServer share/village path for
        // id 801.
        assertEquals(StubServer.BASE_URL + "share/village/801", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void theUnitPriceAndAgePopsFilterTheVillages() throws Exception {
        AppLogin.logIn("13800000001");
        PreferencesUtil.getInstance().setSelectCityIdConf("112");
        Activity screen = SecondHouses.label(24);
        View list = screen.findViewById(R.id.xRecyclerView);
        waitFor(() -> !SecondHouses.texts(list, R.id.tv_name).isEmpty());
        // 4-6 万一平的小区里，建成 20 年以上的只有南都花园（2006 年）
        pick(screen, R.id.view_price, "4-6万");
        // the second pick once the first has answered: an answer coming late would stand in for the later one
        waitFor(() -> {
            List<String> prices = SecondHouses.texts(list, R.id.tv_price);
            // The pattern takes 均价 followed by a five-digit price starting with 4 or 5, for
            // example 均价45000元/㎡, so it covers 40000 to 59999 per square metre, the 4-6万 band. An
            // empty list is not taken as filtered.
            return !prices.isEmpty() && prices.stream().allMatch(p -> p.matches("均价[45]\\d{4}元/㎡"));
        });
        pick(screen, R.id.view_ege, "20年以上");
        // Equality on the whole list also proves that no other village passed both filters.
        waitFor(() -> "[南都花园]".equals(SecondHouses.texts(list, R.id.tv_name).toString()));
        assertEquals("[南都花园]", SecondHouses.texts(list, R.id.tv_name).toString());
        assertEquals("[均价45000元/㎡]", SecondHouses.texts(list, R.id.tv_price).toString());
    }

    @Test
    public void theRegionPopShowsDistrictsBlocksAndItsButtonsAndFiltersByTheBlock() throws Exception {
        AppLogin.newBroker("13900006602", "沈杭", "杭州");
        Activity screen = SecondHouses.label(24);
        View list = screen.findViewById(R.id.xRecyclerView);
        waitFor(() -> !SecondHouses.texts(list, R.id.tv_name).isEmpty());
        View content = region(screen);
        View districts = content.findViewById(R.id.recycle_view_region);
        View blocks = content.findViewById(R.id.recycle_view_sub_region);
        // both lists side by side, 重置 and 确定 below them, all inside the pop
        assertInPop(districts);
        assertInPop(blocks);
        // Side by side is checked as equal tops, with both columns starting at the same height.
        assertEquals(districts.getTop(), blocks.getTop());
        assertInPop(content.findViewById(R.id.tv_clear), "重置");
        assertInPop(content.findViewById(R.id.tv_submit), "确定");

        find(districts, R.id.ll_parent, "上城区").performClick();
        waitFor(() -> find(blocks, R.id.ll_parent, "望江") != null);
        find(blocks, R.id.ll_parent, "望江").performClick();
        content.findViewById(R.id.tv_submit).performClick();
        // the villages of 望江 only, in either order
        String inTheBlock = "[南都花园, 金地自在城]";
        // Sorting before the comparison lets the two names arrive in either order. sorted reorders
        // the list that texts returned.
        waitFor(() -> inTheBlock.equals(sorted(SecondHouses.texts(list, R.id.tv_name))));
        assertEquals(inTheBlock, sorted(SecondHouses.texts(list, R.id.tv_name)));
        // After the submit, the region title shows the chosen block instead of a district.
        assertEquals("[望江]", SecondHouses.texts(screen.findViewById(R.id.view_city), R.id.tv_select_title).toString());

        // a tap on the dim layer below the pop's content closes it
        View again = region(screen);
        View dim = again.findViewById(R.id.ll_parent);
        // The midpoint between the content's bottom and the popup root's height; content ending at
        // 800 in a root 1600 high gives y = 1200, a point on the layer below the panel.
        int y = (again.findViewById(R.id.ll_content).getBottom() + again.getHeight()) / 2;
        // Guards the chosen point: a layout with no room under the content would make the tap land
        // somewhere else.
        assertTrue("dim layer below the content", y > again.findViewById(R.id.ll_content).getBottom() && y < dim.getBottom());
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point, x 100, make a tap that the popup's
        // own views handle.
        again.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        again.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, y, 0));
        // Idling the main looper runs whatever the tap posted before the popup's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aBlockPickedInOneDistrictIsDroppedWhenAnotherDistrictIsPicked() throws Exception {
        AppLogin.newBroker("13900006603", "沈杭", "杭州");
        Activity screen = SecondHouses.label(24);
        View list = screen.findViewById(R.id.xRecyclerView);
        waitFor(() -> !SecondHouses.texts(list, R.id.tv_name).isEmpty());
        View content = region(screen);
        View districts = content.findViewById(R.id.recycle_view_region);
        View blocks = content.findViewById(R.id.recycle_view_sub_region);
        find(districts, R.id.ll_parent, "上城区").performClick();
        waitFor(() -> find(blocks, R.id.ll_parent, "望江") != null);
        find(blocks, R.id.ll_parent, "望江").performClick();
        // on second thought the whole of 滨江区
        find(districts, R.id.ll_parent, "滨江区").performClick();
        // Waiting for 长河 confirms the block column has switched to 滨江区 before submitting. The
        // earlier 望江 pick must not carry over, so the list and the title reflect 滨江区 alone.
        waitFor(() -> find(blocks, R.id.ll_parent, "长河") != null);
        content.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "[龙湖滟澜山]".equals(SecondHouses.texts(list, R.id.tv_name).toString()));
        assertEquals("[龙湖滟澜山]", SecondHouses.texts(list, R.id.tv_name).toString());
        assertEquals("[滨江区]", SecondHouses.texts(screen.findViewById(R.id.view_city), R.id.tv_select_title).toString());
    }

    /** 区域 tapped once the city's districts have come: the pop's content as its window lays it out */
    private static View region(Activity screen) {
        // Each check taps 区域 again, so a tap made before the districts had loaded is retried until
        // a showing popup lists 上城区.
        waitFor(() -> {
            screen.findViewById(R.id.view_city).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop.isShowing() && find(pop.getContentView(), R.id.ll_parent, "上城区") != null;
        });
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the rows the last tap set anew laid out
        waitFor(() -> !content.isLayoutRequested());
        return content;
    }

    private static String sorted(List<String> names) {
        // Sorts in place and returns the bracketed string form, for comparison against a literal.
        Collections.sort(names);
        return names.toString();
    }

    /** the view has a size and lies inside the pop's window; each word shows in it */
    private static void assertInPop(View view, String... words) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // The location in the window must be non-negative and the far edges must lie within the
        // root's size. The message carries the position for a failed check.
        assertTrue(view + " shown at " + at[0] + "," + at[1], view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        for (String word : words) {
            // Each given word must show within the view itself, not just anywhere in the popup.
            assertTrue(word, Screens.shows(view, word));
        }
    }

    /** opens the title's pop once its options have come, picks the option and submits */
    private static void pick(Activity screen, int title, String option) {
        waitFor(() -> {
            screen.findViewById(title).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // laidOut forces a layout on every check, so option rows can be found before the
            // window has laid them out itself.
            return pop != null && pop.isShowing() && find(laidOut(pop.getContentView()), R.id.ll_tag, option) != null;
        });
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) find(content, R.id.ll_tag, option).getParent()).performClick();
        content.findViewById(R.id.tv_submit).performClick();
    }

    private static View laidOut(View content) {
        // EXACTLY specs fix the size at 1080 by 1600 whatever the content asks for. layout then
        // places it at the origin.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1600);
        return content;
    }
}
