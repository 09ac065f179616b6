package com.kakao.topbroker.control.recommend.activity;

import static com.kakao.topbroker.control.Screens.settle;
import static com.kakao.topbroker.control.Screens.waitFor;
import static com.kakao.topbroker.control.main.activity.PagedListsTest.assertAllOnce;
import static com.kakao.topbroker.control.main.activity.PagedListsTest.rows;
import static com.kakao.topbroker.control.main.activity.PagedListsTest.scrollToEnd;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.second.SecondHouses;
import com.kakao.second.house.ActivitySearchMatchedSecondHouse;
import com.kakao.second.match.fragment.FragmentMatchNewHouse;
import com.kakao.second.match.fragment.FragmentMatchSecondHouse;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The buildings and houses matched to a customer's purchase (新房 and 二手房 tabs, the house search) load page by page
 *  as they are scrolled to their end, each row once. */
@Config(qualifiers = "xxhdpi")
public class MatchListsPagingTest extends LoggedInBrokerTest {

    /** the list of the host's fragment of this class */
    private static RecyclerView list(FragmentActivity host, Class<? extends Fragment> type) {
        for (Fragment page : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page.getView().findViewById(R.id.xRecyclerView);
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void aPurchasesMatchedBuildingsAndHousesLoadPageByPage() throws Exception {
        AppLogin.logIn("13800000001");
        for (int i = 1; i <= 10; i++) { // 16 buildings with the 6 of the seed
            StubServer.startOnce().store("buildings", "{\"buildingId\":" + (5300 + i) + ",\"buildingName\":\"匹配楼盘" + i + "\",\"cityId\":112}");
        }
        // 22 houses meeting 陈先生's purchase 1 (西湖区 11201, 300-500 万, 60-120 ㎡, two rooms)
        for (int i = 1; i <= 22; i++) {
            SecondHouses.addSecond(801, "匹配花园" + i, 4000000, 80, 2);
        }

        // the demand's matches as ActivityDemand opens them for an IM peer: 14 buildings a page
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectBuildingsWithMatchDegreeActivity.start(host, 2001, 1L, 0L, "nim-2001", true);
        SelectBuildingsWithMatchDegreeActivity match = SecondHouses.next(host);
        RecyclerView buildings = list(match, FragmentMatchNewHouse.class);
        assertTrue(waitFor(() -> rows(match, buildings, R.id.tv_building_name, 0).size() == 14));
        scrollToEnd(match, buildings);
        assertAllOnce(16, rows(match, buildings, R.id.tv_building_name, 0));

        // 二手房: the 22 houses and the seed's 文鼎苑
        match.findViewById(R.id.btn_right).performClick();
        settle();
        RecyclerView houses = list(match, FragmentMatchSecondHouse.class);
        assertTrue(waitFor(() -> rows(match, houses, R.id.tv_building_name, 0).size() == 14));
        scrollToEnd(match, houses);
        assertAllOnce(23, rows(match, houses, R.id.tv_building_name, 0));

        // its search: 20 houses a page
        match.findViewById(R.id.rl_search).performClick();
        ActivitySearchMatchedSecondHouse search = SecondHouses.next(match);
        ((EditText) search.findViewById(R.id.edt_search)).setText("匹配花园");
        search.findViewById(R.id.fl_search).performClick();
        RecyclerView found = search.findViewById(R.id.xRecyclerView);
        assertTrue(waitFor(() -> rows(search, found, R.id.tv_building_name, 0).size() == 20));
        scrollToEnd(search, found);
        assertAllOnce(22, rows(search, found, R.id.tv_building_name, 0));
    }
}
