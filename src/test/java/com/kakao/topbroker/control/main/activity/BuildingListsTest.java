/*
 * Covers building lists tied to the broker's city: the campaign list opened from a banner, the
 * network building search, and the building search in pick mode. campaignRows opens a banner
 * through LandingPageUtils.advForward and waits for three rows. The tests vary the stored location
 * (none, or the JSON point BY_XIXI) and the device locale, then check names and distance texts.
 * The pick test types into the search, checks the city-filtered suggestions, submits, and reads
 * the picked building back from the result intent.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.main.activity.ActAllBuildListTest.assertShows;
import static com.kakao.topbroker.control.main.activity.ActAllBuildListTest.texts;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.PreferencesUtil;
import com.kakao.common.location.LocationHelper;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The campaign building list of a banner, the building search in pick mode and the network building search, for the
 *  broker's city, with the distances from the stored location. */
@Config(qualifiers = "h1200dp")
public class BuildingListsTest extends LoggedInBrokerTest {

    /** a location by 西溪, stored as the app stores a fix */
    private static final String BY_XIXI = "{\"latitude\":30.27,\"longitude\":120.08}";

    /** the rows of the campaign list that a banner opens */
    private static RecyclerView campaignRows() throws Exception {
        // A plain host activity opens the banner, and the list is built from the intent the banner
        // starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LandingPageUtils.advForward(host, "春季房展会", "-1", 1);
        ActivityActionBuildingList list = Robolectric.buildActivity(ActivityActionBuildingList.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.xRecyclerView);
        // The wait is for three rows, matching the city's three buildings, so callers can assert
        // on them without waiting again.
        waitFor(() -> texts(rows, R.id.building_name_item).size() == 3);
        return rows;
    }

    @Test
    public void aCampaignBannerListsTheCitysBuildingsWithoutAStoredLocation() throws Exception {
        AppLogin.logIn("13800000001");
        // An empty string clears the stored location, and restoreLocationAddress must then return
        // null, so the list loads with no location.
        PreferencesUtil.getInstance().setAddressLocation(""); // no location stored yet
        assertNull(LocationHelper.restoreLocationAddress());
        RecyclerView rows = campaignRows();
        assertEquals(Arrays.asList("西溪云庐", "钱江湾府", "江南悦府"), texts(rows, R.id.building_name_item));
        assertShows(rows);
    }

    @Test
    @Config(qualifiers = "+de-rDE")
    public void aCampaignListShowsItsBuildingsOnADeviceThatWritesADecimalComma() throws Exception {
        AppLogin.logIn("13800000001");
        // the rows' star scores are rounded in the device's number format (9,2 here)
        assertEquals(Arrays.asList("西溪云庐", "钱江湾府", "江南悦府"), texts(campaignRows(), R.id.building_name_item));
    }

    @Test
    public void aCampaignListShowsHowFarItsBuildingsAreFromTheStoredLocation() throws Exception {
        AppLogin.logIn("13800000001");
        PreferencesUtil.getInstance().setAddressLocation(BY_XIXI);
        // Example: from 30.27, 120.08 the three buildings read <1km, 1km and 14km, so a distance
        // under one km is written as <1km.
        assertEquals(Arrays.asList("<1km", "1km", "14km"), texts(campaignRows(), R.id.building_distance_item));
    }

    @Test
    public void theNetworkBuildingSearchShowsHowFarTheFoundBuildingsAre() throws Exception {
        AppLogin.logIn("13800000001");
        PreferencesUtil.getInstance().setAddressLocation(BY_XIXI);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // This start is not a for-result start, so the plain next started activity holds the
        // search's intent.
        ActSearchNetworkBuilding.startActSearchAllBuild(host, false);
        ActSearchNetworkBuilding search = Robolectric.buildActivity(ActSearchNetworkBuilding.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("江");
        search.findViewById(R.id.fl_search).performClick();
        RecyclerView rows = search.findViewById(R.id.xRecyclerView);
        // Distances appear only after the search returns, so the wait counts distance texts.
        waitFor(() -> texts(rows, R.id.building_distance_item).size() == 2);
        assertEquals(Arrays.asList("12km", "14km"), texts(rows, R.id.building_distance_item));
    }

    @Test
    public void pickingABuildingSearchesTheCityAndReturnsIt() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing true starts the search for a result. That is why the intent is taken from the
        // for-result queue and the pick is read from the result intent.
        ActSearchAllBuild.startActSearchAllBuild(host, true);
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        ActSearchAllBuild search = Robolectric.buildActivity(ActSearchAllBuild.class, opened).setup().get();
        RecyclerView rows = search.findViewById(R.id.xRecyclerView);
        // Before any typing, the screen shows the city's three buildings as tags.
        waitFor(() -> texts(search.getWindow().getDecorView(), R.id.tv_tag).size() == 3);
        assertEquals(Arrays.asList("西溪云庐", "钱江湾府", "江南悦府"), texts(search.getWindow().getDecorView(), R.id.tv_tag));

        // 浦江华庭 matches too, but lies in another city
        ((EditText) search.findViewById(R.id.edt_search)).setText("江");
        // Typing alone, without submitting, fills the suggestion rows.
        waitFor(() -> texts(rows, R.id.tv_search_city).size() == 2);
        assertEquals(Arrays.asList("钱江湾府", "江南悦府"), texts(rows, R.id.tv_search_city));
        assertEquals("共搜索到1条结果", texts(rows, R.id.tv_search_count).get(0));

        // Submitting replaces the suggestions with full building rows.
        search.findViewById(R.id.fl_search).performClick();
        waitFor(() -> texts(rows, R.id.building_name_item).size() == 2);
        assertEquals(Arrays.asList("钱江湾府", "江南悦府"), texts(rows, R.id.building_name_item));
        assertShows(rows);
        // Clicking a full row finishes the search and returns the picked BuildingBasicDTO as a
        // serializable extra.
        rows.getChildAt(1).performClick();
        assertTrue(search.isFinishing());
        BuildingBasicDTO picked = (BuildingBasicDTO) shadowOf(search).getResultIntent().getSerializableExtra("BuildingBasicDTO");
        assertEquals("江南悦府", picked.getBuildingName());
    }
}
