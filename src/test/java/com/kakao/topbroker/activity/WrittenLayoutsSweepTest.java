package com.kakao.topbroker.activity;

import static com.kakao.club.activity.ClubScreensLayoutTest.shows;
import static com.kakao.topbroker.control.Screens.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.kakao.second.house.ActivitySearchHouseMore;
import com.kakao.topbroker.control.main.activity.ActSearchIndexBuilding;
import com.kakao.topbroker.control.microstore.activity.MicroStoreSearchActivity;
import com.kakao.topbroker.control.microstore.activity.VisitRecordDetailsActivity;
import com.kakao.topbroker.control.mine.activity.UnConfirmCommissionActivity;
import com.kakao.topbroker.control.recommend.activity.SelectBuildingsWithMatchDegreeActivity;
import com.kakao.topbroker.control.storemanager.MulAddBrokerActivity;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Written screens outside the areas' jobs that a user reaches from the app show their main list below the title or search bar, filling the height left. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WrittenLayoutsSweepTest extends LoggedInBrokerTest {

    /** opens the screen the host started, as the app starts it */
    private static Activity opened(Activity host) throws Exception {
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return screen;
    }

    @Test
    public void theirListsFillTheScreenBelowTheBar() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        ActSearchIndexBuilding.startActSearchAllBuild(host);
        Activity search = opened(host);
        shows(search, R.id.xRecyclerView, 500, 1900);
        // its "more" row opens the full result list
        ActivitySearchHouseMore.start(search, 1, 2, "翠苑");
        shows(opened(search), R.id.xRecyclerView, 500, 1900);
        VisitRecordDetailsActivity.launch(host, 1L, 1, "o-1001");
        shows(opened(host), R.id.recycler_view, 500, 1900);
        SelectBuildingsWithMatchDegreeActivity.start(host, 2001, 3001L, 0L, null, true);
        shows(opened(host), R.id.fragment_content, 500, 1900);
        MicroStoreSearchActivity.launchWithSecond(host, false, false, new ArrayList<>());
        shows(opened(host), R.id.ry_result, 800, 1900);

        // the broker manager opens the import after the contacts permission; the achievement header opens the unconfirmed commissions
        Activity brokers = Robolectric.buildActivity(MulAddBrokerActivity.class).setup().get();
        settle();
        shows(brokers, R.id.recycler_view, 500, 1700);
        Activity commissions = Robolectric.buildActivity(UnConfirmCommissionActivity.class).setup().get();
        settle();
        shows(commissions, R.id.recycler_to_confirm, 500, 1900);
    }
}
