/*
 * Adds extra rows to the server, then walks three paged lists and one list that is answered whole.
 * rows lays the window out at 1080×60000, so every loaded item gets a child view, and gathers one
 * text id from each child from first on. scrollToEnd scrolls again and again until the adapter's
 * item count stops growing. assertAllOnce checks both the total and that no name repeats, which
 * catches a page appended twice. The expected totals include rows already on the server as well as
 * the added ones. mine keeps only the 热门资讯 titles, so other feed items on the featured page are
 * not counted.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.article.activity.TopCollegeActivity;
import com.kakao.topbroker.control.credit.activity.RealNameAndLoanTest;
import com.kakao.topbroker.control.main.fragment.NewMyFragment;
import com.kakao.topbroker.control.main.fragment.NewMyFragmentTest;
import com.kakao.topbroker.control.main.fragment.WellChooseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

/** Paged lists (14 rows a page) show their first page, and the next as they are scrolled to their end, each row once:
 *  the city's 新房 list with 16 buildings, 头条学院 with 17 articles, 妙选's 热门资讯 with 20; a building's 17 dynamics,
 *  answered at once, show whole with no load-more footer. */
@Config(qualifiers = "xxhdpi")
public class PagedListsTest extends LoggedInBrokerTest {

    /** stores n rows on the stand-in, each of this shape with its own id and name (name 1..n) */
    private static void store(String collection, String idField, String nameField, String name, int n, String shape) {
        // Ids run from 90001 to 90000+n, so n=13 gives 90001..90013, and names run name1..nameN.
        // The shape is spliced in after the name field and before the closing brace, so it must be
        // the remaining JSON fields with no leading or trailing comma.
        for (int i = 1; i <= n; i++) {
            StubServer.startOnce().store(collection, "{\"" + idField + "\": " + (90000 + i) + ", \"" + nameField + "\": \""
                    + name + i + "\", " + shape + "}");
        }
    }

    /** the texts of this id in the list's rows from the first on (a header before it), all laid out at once */
    public static List<String> rows(Activity page, RecyclerView list, int id, int first) {
        View window = page.getWindow().getDecorView();
        // A window 60000 px tall leaves room for every row, so the RecyclerView lays out all of
        // its items and not just the ones a phone screen would show.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 60000);
        List<String> texts = new ArrayList<>();
        // Children before first are skipped; the college list passes 1 to step over its header.
        for (int i = first; i < list.getChildCount(); i++) {
            texts.addAll(ActAllBuildListTest.texts(list.getChildAt(i), id));
        }
        return texts;
    }

    /** scrolls the list on a phone's screen to its end, as a finger does, until no more rows come */
    public static void scrollToEnd(Activity page, RecyclerView list) {
        scrollToEnd(page, list, list);
    }

    /** the same where the finger scrolls the view the list lies in */
    private static void scrollToEnd(Activity page, RecyclerView list, View scrolled) {
        // count starts at -1, so the loop runs at least once. It stops after a pass that adds no
        // items: counts of 14, 16 and 16 end it on the third pass.
        for (int count = -1; count != list.getAdapter().getItemCount(); ) {
            count = list.getAdapter().getItemCount();
            // The window is laid out before each scroll, so rows added by the last page exist and
            // the scroll can reach the new end that loads the next page.
            Screens.layOut(page.getWindow().getDecorView());
            // A 100000 px scroll goes past any end, like a fling to the bottom.
            scrolled.scrollBy(0, 100000);
            // Lets the next page's answer arrive and the adapter update before the count is
            // compared again.
            Screens.settle();
        }
    }

    public static void assertAllOnce(int count, List<String> names) {
        // The size checks the total; the set size then fails if any name occurs twice. A page
        // loaded twice would give 28 names but only 14 distinct ones.
        assertEquals(names.toString(), count, names.size());
        assertEquals(names.toString(), count, new HashSet<>(names).size());
    }

    @Test
    public void theCitysNewHousesAndTheCollegesArticlesLoadPageByPage() throws Exception {
        store("buildings", "buildingId", "buildingName", "云栖新苑", 13, "\"cityId\": 112, \"regionName\": \"西湖区\""); // 16 in city 112
        store("collegeArticles", "articleId", "articleTitle", "学院课堂", 15, "\"articleType\": 2, \"isCollected\": 0,"
                + " \"articleImageUrls\": [], \"articleAddTime\": \"2026-01-01 09:00:00\""); // 17 of the college's type

        // The intent home starts from label 1 opens the new-house list.
        HomeIndexActivity home = ActAllBuildListTest.openLabel(1);
        ActAllBuildList houses = Robolectric.buildActivity(ActAllBuildList.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView buildings = houses.findViewById(R.id.xRecyclerView);
        // 14 rows is one page; the remaining rows load only through the scrolling below.
        assertTrue(waitFor(() -> rows(houses, buildings, R.id.tv_building_name, 0).size() == 14));
        scrollToEnd(houses, buildings);
        assertAllOnce(16, rows(houses, buildings, R.id.tv_building_name, 0));

        // The college card is part of tab 4's NewMyFragment; its more button is clicked only once
        // it is shown.
        View card = NewMyFragmentTest.tab(home, 4, NewMyFragment.class).getView().findViewById(R.id.fragment_top_college);
        assertTrue(waitFor(() -> card.findViewById(R.id.tv_more).isShown()));
        card.findViewById(R.id.tv_more).performClick();
        TopCollegeActivity college = RealNameAndLoanTest.next(home, TopCollegeActivity.class);
        RecyclerView articles = college.findViewById(R.id.recycler_view);
        // first is 1 here because this list has a header row before the articles.
        assertTrue(waitFor(() -> rows(college, articles, R.id.tv_title, 1).size() == 14));
        scrollToEnd(college, articles);
        assertAllOnce(17, rows(college, articles, R.id.tv_title, 1));
    }

    @Test
    public void theFeaturedPagesHotInfoLoadsPageByPageUnderItsLabels() throws Exception {
        store("infoFlow", "articleId", "title", "热门资讯", 20, "\"displayType\": 2, \"cityId\": 112, \"articleMode\": 1,"
                + " \"hitCount\": \"1\", \"logoPictures\": [], \"upDateNew\": \"2026-04-01\"");
        AppLogin.logIn("13800000001");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // Fragments attach after setup, so the test waits until at least one exists and takes the
        // first as the featured page.
        assertTrue(waitFor(() -> home.getSupportFragmentManager().getFragments().size() > 0));
        WellChooseFragment featured = (WellChooseFragment) home.getSupportFragmentManager().getFragments().get(0);
        RecyclerView feed = featured.getView().findViewById(R.id.xRecyclerView);
        // The feed is counted only once the guide view at index 1 exists and the first 14 info
        // rows are in.
        assertTrue(waitFor(() -> featured.getGuideView(1) != null && mine(rows(home, feed, R.id.tv_title, 0)).size() == 14));
        // The feed lies inside a scrolling view two levels up, so that view is scrolled and not
        // the feed itself.
        scrollToEnd(home, feed, (View) feed.getParent().getParent());
        assertAllOnce(20, mine(rows(home, feed, R.id.tv_title, 0)));
        // the load-more footer ends the info flow; the labels above have none
        assertTrue(feed.getChildAt(feed.getChildCount() - 1).findViewById(R.id.tv_loadmore_tip) != null);
        assertNull(featured.getView().findViewById(R.id.recycle_view_pager).findViewById(R.id.tv_loadmore_tip));
    }

    private static List<String> mine(List<String> titles) {
        // removeIf changes the list in place; rows returns a fresh list on each call, so nothing
        // else is affected.
        titles.removeIf(title -> !title.startsWith("热门资讯"));
        return titles;
    }

    @Test
    public void aBuildingsDynamicsShowWholeWithNoLoadMoreFooter() throws Exception {
        store("buildingDynamics", "id", "dynamic", "楼盘动态", 17, "\"buildingId\": 502, \"type\": 1, \"createTime\": \"2026-04-01 10:00:00\"");
        // 502 is the building the 17 dynamics were stored under.
        BuildingDetailActivity detail = BuildingDetailTest.openLabel(BuildingDetailActivity.class, 101, "502");
        assertTrue(waitFor(() -> detail.findViewById(R.id.ll_building_dynamic_parent) != null
                && detail.findViewById(R.id.ll_building_dynamic_parent).isShown()));
        detail.findViewById(R.id.ll_building_dynamic_parent).performClick();
        BuildingDynamicActivity dynamics = RealNameAndLoanTest.next(detail, BuildingDynamicActivity.class);
        RecyclerView list = dynamics.findViewById(R.id.xRecyclerView);
        // All 17 come in the first answer, more than one 14-row page, so no second page is needed.
        assertTrue(waitFor(() -> rows(dynamics, list, R.id.txt_dynamic_content, 0).size() == 17));
        scrollToEnd(dynamics, list);
        assertAllOnce(17, rows(dynamics, list, R.id.txt_dynamic_content, 0));
        // Even after scrolling to the end, no row of the list holds a load-more tip.
        assertNull(list.findViewById(R.id.tv_loadmore_tip));
    }
}
