/*
 * Drives EstateActivity's tourism and overseas landings under Robolectric, each opened through
 * BuildingDetailTest.openLabel with home label 3 or 4. Each test waits until the hot list and the
 * destination list both hold bound rows before it compares their texts. The destination helper
 * taps a destination, builds the EstateAllBuildingActivity from the intent the landing recorded,
 * and returns that screen's building list once it has names. A test can then set a destination's
 * buildings against the hot list of the same landing.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.main.activity.ActAllBuildListTest.assertShows;
import static com.kakao.topbroker.control.main.activity.ActAllBuildListTest.texts;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.LoggedInBrokerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The tourism (home label 3) and overseas (label 4) landings: their own hot buildings and destinations, each destination's buildings. */
@Config(qualifiers = "h1600dp")
public class EstateActivityTest extends LoggedInBrokerTest {

    /** the buildings the destination at this position of the landing lists */
    private static RecyclerView destination(EstateActivity landing, int position) throws Exception {
        RecyclerView cities = landing.findViewById(R.id.mCityRecyclerView);
        // position indexes the child views the RecyclerView has attached, not adapter positions,
        // so it only reaches a destination row that has been laid out.
        cities.getChildAt(position).performClick();
        // The tap only records an intent on the landing's shadow, and getNextStartedActivity takes
        // the oldest one not yet read, so this must come straight after the click or an earlier
        // start would be built instead.
        EstateAllBuildingActivity city = Robolectric.buildActivity(EstateAllBuildingActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        RecyclerView rows = city.findViewById(R.id.mBuildingRecyclerView);
        // The city screen binds its rows only after setup, so this waits until at least one
        // building name is bound before the list is checked and returned.
        waitFor(() -> texts(rows, R.id.building_name_item).size() > 0);
        assertShows(rows);
        return rows;
    }

    @Test
    public void theTourismLandingListsTourismBuildingsAndDestinationsThatOpenTheirOwn() throws Exception {
        // Label 3 selects the tourism landing; label 4 in the next test selects the overseas one.
        EstateActivity landing = BuildingDetailTest.openLabel(EstateActivity.class, 3, "");
        RecyclerView hot = landing.findViewById(R.id.mHotRecyclerView);
        // Both lists fill after setup, so the texts are read only once each has at least one title
        // or city name.
        waitFor(() -> texts(hot, R.id.tv_title).size() > 0 && texts(landing.findViewById(R.id.mCityRecyclerView), R.id.tv_city_name).size() > 0);
        assertEquals(Arrays.asList("海棠湾一号"), texts(hot, R.id.tv_title));
        // the building's own score, as its detail shows it
        assertEquals(Arrays.asList("9.6分"), texts(hot, R.id.tv_score));
        assertEquals(Arrays.asList("三亚", "西双版纳"), texts(landing.findViewById(R.id.mCityRecyclerView), R.id.tv_city_name));
        assertShows(hot);

        // Destination 0 is 三亚, the first name in the list above, and its only building is the same
        // 海棠湾一号 the hot list shows.
        assertEquals(Arrays.asList("海棠湾一号"), texts(destination(landing, 0), R.id.building_name_item));

        // a hot building opens its detail
        hot.getChildAt(1).performClick();
        BuildingDetailActivity detail = Robolectric.buildActivity(BuildingDetailActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        // The detail's bottom bar becomes visible only once the screen has loaded, so name and
        // address are read after it shows.
        waitFor(() -> detail.findViewById(R.id.ll_bottom).isShown());
        assertEquals("海棠湾一号", ((TextView) detail.findViewById(R.id.tv_building_name)).getText().toString());
        assertEquals("地址：海棠湾海棠北路1号", ((TextView) detail.findViewById(R.id.tv_building_address)).getText().toString());
    }

    @Test
    public void theOverseasLandingListsItsDestinationsAndBuildings() throws Exception {
        // Label 4 opens the overseas landing, whose lists hold a single building and a single
        // destination.
        EstateActivity landing = BuildingDetailTest.openLabel(EstateActivity.class, 4, "");
        RecyclerView hot = landing.findViewById(R.id.mHotRecyclerView);
        RecyclerView cities = landing.findViewById(R.id.mCityRecyclerView);
        waitFor(() -> texts(hot, R.id.tv_title).size() > 0 && texts(cities, R.id.tv_city_name).size() > 0);
        assertEquals(Arrays.asList("素坤逸公寓"), texts(hot, R.id.tv_title));
        assertEquals(Arrays.asList("曼谷"), texts(cities, R.id.tv_city_name));
        // 曼谷 is the only destination, so position 0 opens it, and it lists the same building as
        // the hot list.
        assertEquals(Arrays.asList("素坤逸公寓"), texts(destination(landing, 0), R.id.building_name_item));
    }
}
