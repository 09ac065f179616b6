/*
 * Opens the new-house list from the featured page's label and checks its filters. openLabel logs
 * in, builds the home screen and clicks the guide view, and listed follows the started intent and
 * waits until three rows, seven search conditions and the regions have loaded, the last two read
 * through reflection. Each filter step clicks a filter view, lays the latest popup out at 480×800,
 * picks options by their text, submits, and uses rowsAfter to wait for the row names to change.
 * The last test stores an extra building and follows its row to the web page, then stops the
 * server so later tests reload the seed rows.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.activity.WebPagesTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.fragment.WellChooseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The new-house list opened from the featured page's label 1, with its region, type and price filters. */
@Config(qualifiers = "h1200dp")
public class ActAllBuildListTest extends LoggedInBrokerTest {

    /** the texts of the views of this id under root, in order */
    static List<String> texts(View root, int id) {
        // Views are walked depth first in child order, so the list keeps on-screen order within
        // each parent.
        List<String> out = new ArrayList<>();
        // isShown leaves out views that are hidden themselves or whose parent is, so rows not on
        // display add nothing.
        if (root instanceof TextView && root.getId() == id && root.isShown()) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** the view is laid out with a size and lies (at least partly) on the screen */
    static void assertShows(View view) {
        Rect onScreen = new Rect();
        // getGlobalVisibleRect returns false for a view clipped away entirely, while a view only
        // partly on screen still passes.
        assertTrue(view + " shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(onScreen) && onScreen.height() > 0);
    }

    /** the featured page's label of this type, as the home screen shows it */
    static HomeIndexActivity openLabel(int type) throws Exception {
        AppLogin.logIn("13800000001");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // The cast assumes the first fragment is the featured page. The wait lasts until that
        // fragment exists and has a guide view for the type.
        waitFor(() -> home.getSupportFragmentManager().getFragments().size() > 0
                && ((WellChooseFragment) home.getSupportFragmentManager().getFragments().get(0)).getGuideView(type) != null);
        ((WellChooseFragment) home.getSupportFragmentManager().getFragments().get(0)).getGuideView(type).performClick();
        return home;
    }

    /** the list the label opens, once its rows and the pops' options and regions (asked for apart from it) have come */
    private static ActAllBuildList listed(HomeIndexActivity home) {
        ActAllBuildList list = Robolectric.buildActivity(ActAllBuildList.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.xRecyclerView);
        // Three rows, seven conditions and a non-null region mean both the list request and the
        // separate filter requests have answered.
        waitFor(() -> texts(rows, R.id.tv_building_name).size() == 3
                && ((Map<?, ?>) field(list, "allSearchCondition")).size() == 7 && field(list, "region") != null);
        return list;
    }

    private static Object field(ActAllBuildList list, String name) {
        try {
            // The private fields are looked up by name. Renaming one in ActAllBuildList makes this
            // throw, and the exception turns into an AssertionError.
            Field f = ActAllBuildList.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View pop() {
        // The popup is the application's latest, so this must run after the click that opens it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        // A fixed 480×800 layout gives the RecyclerViews in the popup child rows to search and
        // click.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        return content;
    }

    private static void pick(View pop, int list, String name) {
        RecyclerView rows = pop.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row matches on either its region name or its tag text, so the same helper picks
            // from region columns and option columns.
            if (texts(rows.getChildAt(i), R.id.tv_region_name).contains(name) || texts(rows.getChildAt(i), R.id.tag).contains(name)) {
                rows.getChildAt(i).performClick();
                pop(); // the columns to the right refill
                return;
            }
        }
        // The message lists every name offered in both kinds of column, to show what the popup
        // held.
        throw new AssertionError(name + " not offered in " + texts(rows, R.id.tv_region_name) + texts(rows, R.id.tag));
    }

    private static List<String> rowsAfter(ActAllBuildList list, Runnable change) throws Exception {
        RecyclerView rows = list.findViewById(R.id.xRecyclerView);
        // The rows are snapshotted before the change, and the wait ends only when the row names
        // differ from that snapshot.
        List<String> before = texts(rows, R.id.tv_building_name);
        change.run();
        waitFor(() -> !texts(rows, R.id.tv_building_name).equals(before));
        return texts(rows, R.id.tv_building_name);
    }

    @Test
    public void theFiltersOfferTheCitysDistrictsTypesAndPricesAndNarrowTheRows() throws Exception {
        ActAllBuildList list = listed(openLabel(1));
        RecyclerView rows = list.findViewById(R.id.xRecyclerView);
        assertShows(rows);
        assertShows(list.findViewById(R.id.view_price));
        // The three rows are expected in this order, as the seed serves them.
        assertEquals(Arrays.asList("西溪云庐", "钱江湾府", "江南悦府"), texts(rows, R.id.tv_building_name));

        // Choosing the apartment type leaves two of the three rows.
        assertEquals(Arrays.asList("钱江湾府", "江南悦府"), rowsAfter(list, () -> {
            list.findViewById(R.id.view_house_type).performClick();
            View pop = pop();
            assertEquals(Arrays.asList("住宅", "公寓"), texts(pop, R.id.tag));
            pick(pop, R.id.recycle_view, "公寓");
            pop.findViewById(R.id.tv_submit).performClick();
        }));
        assertEquals("公寓", texts(list.findViewById(R.id.view_house_type), R.id.tv_select_title).get(0));

        // The price range then leaves a single row.
        assertEquals(Arrays.asList("江南悦府"), rowsAfter(list, () -> {
            list.findViewById(R.id.view_price).performClick();
            View pop = pop();
            assertEquals(Arrays.asList("4万以下", "4-6万", "6万以上"), texts(pop, R.id.tag));
            pick(pop, R.id.recycle_view, "4-6万");
            pop.findViewById(R.id.tv_submit).performClick();
        }));

        assertEquals(Arrays.asList(), rowsAfter(list, () -> {
            list.findViewById(R.id.view_city).performClick();
            View pop = pop();
            // The region type must be picked in the city column first, because the region column
            // is filled from that choice.
            pick(pop, R.id.recycle_view_city, "区域");
            assertEquals(Arrays.asList("全部", "西湖区", "上城区", "滨江区"), texts(pop.findViewById(R.id.recycle_view_region), R.id.tv_region_name));
            pick(pop, R.id.recycle_view_region, "上城区");
            pop.findViewById(R.id.tv_submit).performClick();
        }));
        // The filter's title takes the name of the region chosen.
        assertEquals("上城区", texts(list.findViewById(R.id.view_city), R.id.tv_select_title).get(0));
    }

    /** taps the tag of this word in the pop's groups */
    private static void tap(View pop, String word) {
        View tag = com.kakao.topbroker.control.Screens.find(pop, R.id.tag, word);
        if (tag == null) {
            throw new AssertionError(word + " not offered in " + texts(pop, R.id.tag));
        }
        // The climb goes up to the row that sits directly in a RecyclerView, so the click lands on
        // the row and not on the tag inside it.
        while (!(tag.getParent() instanceof RecyclerView)) {
            tag = (View) tag.getParent();
        }
        tag.performClick();
        pop();
    }

    @Test
    public void theMorePopOffersPriceStatusAreaRoomsAndDecorationAndNarrowsTheRows() throws Exception {
        ActAllBuildList list = listed(openLabel(1));

        // Across the three rounds of the more popup, the expected rows shrink from two to one to
        // none.
        assertEquals(Arrays.asList("西溪云庐", "江南悦府"), rowsAfter(list, () -> {
            list.findViewById(R.id.view_more).performClick();
            View pop = pop();
            // The popup's five groups must appear in this order.
            assertEquals(Arrays.asList("总价", "销售状态", "面积", "户型", "装修"), texts(pop, R.id.tv_label));
            tap(pop, "300-500万");
            tap(pop, "在售");
            pop.findViewById(R.id.tv_submit).performClick();
        }));
        assertEquals(Arrays.asList("江南悦府"), rowsAfter(list, () -> {
            list.findViewById(R.id.view_more).performClick();
            View pop = pop();
            tap(pop, "毛坯");
            tap(pop, "二室");
            pop.findViewById(R.id.tv_submit).performClick();
        }));
        assertEquals(Arrays.asList(), rowsAfter(list, () -> {
            list.findViewById(R.id.view_more).performClick();
            View pop = pop();
            tap(pop, "120㎡以上");
            pop.findViewById(R.id.tv_submit).performClick();
        }));
    }

    @Test
    public void aRowOpensItsOwnBuildingsPage() throws Exception {
        String url = StubServer.BASE_URL + "h5/agentBuild?buildingId=5811";
        // The stored building carries its own page url, which the row is then expected to open.
        StubServer.startOnce().store("buildings", "{\"buildingId\": 5811, \"buildingName\": \"运河新筑\", \"cityId\": 112, "
                + "\"regionName\": \"拱墅区\", \"address\": \"拱墅区丽水路18号\", \"url\": \"" + url + "\"}");
        try {
            HomeIndexActivity home = openLabel(1);
            ActAllBuildList list = Robolectric.buildActivity(ActAllBuildList.class, shadowOf(home).getNextStartedActivity()).setup().get();
            RecyclerView rows = list.findViewById(R.id.xRecyclerView);
            // The wait is for the stored building among the rows, not for a row count.
            waitFor(() -> texts(rows, R.id.tv_building_name).contains("运河新筑"));
            Screens.rowOf(rows, Screens.find(rows, R.id.tv_building_name, "运河新筑")).performClick();
            Intent opened = shadowOf(list).getNextStartedActivity();
            assertTrue(Screens.opens(opened, ActivityWebView.class));
            // The web screen must get the exact url stored with the building.
            assertEquals(url, opened.getStringExtra("url"));
            // The page fetched from that url must carry the building's name as its heading and its
            // address.
            String page = WebPagesTest.page(url);
            assertTrue(page, page.contains("<h1>运河新筑</h1>") && page.contains("拱墅区丽水路18号"));
        } finally {
            StubServer.stop(); // the other tests' rows are the seed's: the next loads it anew
        }
    }
}
