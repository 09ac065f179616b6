/*
 * Reaches each screen the way the app does, by home label, static start method or in-app link,
 * always from a bare host activity so that SecondHouses.next can rebuild whatever it started.
 * Every screen then goes through shows, which waits for its main list or form and asserts it has
 * height and a visible area on screen. After the layout checks, the test reads the rent split on a
 * house detail, the split on a fixed cooperation, and the header title and records link of that
 * cooperation screen.
 */
package com.kakao.second;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.kakao.second.cooperation.CooperationDetailActivity;
import com.kakao.second.house.ActivityMyHouseList;
import com.kakao.topbroker.activity.AccountScreensTest;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 二手房/租房、发布、合作各页面的主列表或主表单在屏幕上显示出来（有高度、在屏幕内） */
public class SecondScreensShowTest extends LoggedInBrokerTest {

    /**
     * Waits first and then asserts the same conditions plus a non-empty global visible rect, so a
     * timed-out wait still fails here; the message joins the screen's class name and the view's
     * resource entry name.
     */
    private static void shows(Activity screen, int id) {
        View view = screen.findViewById(id);
        Rect onScreen = new Rect();
        waitFor(() -> view.isShown() && view.getHeight() > 0);
        assertTrue(screen.getClass().getSimpleName() + " shows " + screen.getResources().getResourceEntryName(id),
                view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(onScreen) && onScreen.height() > 0);
    }

    @Test
    public void theMainListsAndFormsShow() throws Exception {
        AppLogin.logIn("13800000001");
        shows(SecondHouses.label(7), R.id.xRecyclerView);
        shows(SecondHouses.label(8), R.id.xRecyclerView);
        shows(SecondHouses.label(24), R.id.xRecyclerView);
        shows(SecondHouses.label(34), R.id.recyclerView);
        // This screen is checked twice: its rl_info shows, and tapping rl_info starts a second
        // screen whose ll_info_content must show.
        Activity guide = SecondHouses.label(27);
        shows(guide, R.id.rl_info);
        guide.findViewById(R.id.rl_info).performClick();
        shows(SecondHouses.next(guide), R.id.ll_info_content);

        // A plain activity serves as the starter, because next reads the intent it started last.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMyHouseList.start(host);
        shows(SecondHouses.next(host), R.id.xRecyclerView);
        ActivityWebView.checkUrl(host, "topbroker://secondHouse/detail?houseId=9501&houseType=1");
        shows(SecondHouses.next(host), R.id.house_name);
        // a house split 4:6 between its side and the customer's reads its split
        long rent = SecondHouses.addRent(801, "文鼎苑", 4200, 70);
        ActivityWebView.checkUrl(host, "topbroker://secondHouse/detail?houseId=" + rent + "&houseType=2");
        Activity house = SecondHouses.next(host);
        TextView split = house.findViewById(R.id.tv_commission_proportion);
        // The split is filled in after the detail loads, so an empty text means not yet loaded.
        waitFor(() -> split.getText().length() > 0);
        assertEquals("4:6", split.getText().toString());
        CooperationDetailActivity.startSelf(host, 7001L);
        Activity cooperation = SecondHouses.next(host);
        shows(cooperation, R.id.tv_sell_house);
        // Read without waiting, because shows has already waited on tv_sell_house of this same
        // screen.
        assertEquals("5:5", ((TextView) cooperation.findViewById(R.id.tv_proportion)).getText().toString());
        // its white title and records link stand on the bar's fill
        TextView title = cooperation.findViewById(R.id.tv_header_title);
        assertEquals("合作详情", title.getText().toString());
        AccountScreensTest.assertReadable(title);
        AccountScreensTest.assertShows(cooperation.findViewById(R.id.tv_header_right), "合作记录");
        AccountScreensTest.assertReadable(cooperation.findViewById(R.id.tv_header_right));
    }
}
