package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.article.activity.TopCollegeActivity;
import com.kakao.topbroker.control.credit.activity.RealNameAndLoanTest;
import com.kakao.topbroker.control.main.fragment.NewMyFragment;
import com.kakao.topbroker.control.main.fragment.NewMyFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubserver.StubServer;

/** Paged lists (14 rows a page) show their first page, and the next as they are scrolled to their end, each row once:
 *  the city's 新房 list with 16 buildings, 头条学院 with 17 articles. */
@Config(qualifiers = "xxhdpi")
public class PagedListsTest extends LoggedInBrokerTest {

    /** stores n rows on the stand-in, each of this shape with its own id and name (name 1..n) */
    private static void store(String collection, String idField, String nameField, String name, int n, String shape) {
        for (int i = 1; i <= n; i++) {
            StubServer.startOnce().store(collection, "{\"" + idField + "\": " + (90000 + i) + ", \"" + nameField + "\": \""
                    + name + i + "\", " + shape + "}");
        }
    }

    /** the texts of this id in the list's rows from the first on (a header before it), all laid out at once */
    public static List<String> rows(Activity page, RecyclerView list, int id, int first) {
        View window = page.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 60000);
        List<String> texts = new ArrayList<>();
        for (int i = first; i < list.getChildCount(); i++) {
            texts.addAll(ActAllBuildListTest.texts(list.getChildAt(i), id));
        }
        return texts;
    }

    /** scrolls the list on a phone's screen to its end, as a finger does, until no more rows come */
    public static void scrollToEnd(Activity page, RecyclerView list) {
        for (int count = -1; count != list.getAdapter().getItemCount(); ) {
            count = list.getAdapter().getItemCount();
            Screens.layOut(page.getWindow().getDecorView());
            list.scrollBy(0, 100000);
            Screens.settle();
        }
    }

    public static void assertAllOnce(int count, List<String> names) {
        assertEquals(names.toString(), count, names.size());
        assertEquals(names.toString(), count, new HashSet<>(names).size());
    }

    @Test
    public void theCitysNewHousesAndTheCollegesArticlesLoadPageByPage() throws Exception {
        store("buildings", "buildingId", "buildingName", "云栖新苑", 13, "\"cityId\": 112, \"regionName\": \"西湖区\""); // 16 in city 112
        store("collegeArticles", "articleId", "articleTitle", "学院课堂", 15, "\"articleType\": 2, \"isCollected\": 0,"
                + " \"articleImageUrls\": [], \"articleAddTime\": \"2026-01-01 09:00:00\""); // 17 of the college's type

        HomeIndexActivity home = ActAllBuildListTest.openLabel(1);
        ActAllBuildList houses = Robolectric.buildActivity(ActAllBuildList.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView buildings = houses.findViewById(R.id.xRecyclerView);
        assertTrue(waitFor(() -> rows(houses, buildings, R.id.tv_building_name, 0).size() == 14));
        scrollToEnd(houses, buildings);
        assertAllOnce(16, rows(houses, buildings, R.id.tv_building_name, 0));

        View card = NewMyFragmentTest.tab(home, 4, NewMyFragment.class).getView().findViewById(R.id.fragment_top_college);
        assertTrue(waitFor(() -> card.findViewById(R.id.tv_more).isShown()));
        card.findViewById(R.id.tv_more).performClick();
        TopCollegeActivity college = RealNameAndLoanTest.next(home, TopCollegeActivity.class);
        RecyclerView articles = college.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows(college, articles, R.id.tv_title, 1).size() == 14));
        scrollToEnd(college, articles);
        assertAllOnce(17, rows(college, articles, R.id.tv_title, 1));
    }
}
