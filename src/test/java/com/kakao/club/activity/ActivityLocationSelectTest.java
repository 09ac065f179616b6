/*
 * Checks what ActivityLocationSelect returns when a row of its list is chosen. choose() opens the
 * screen with the current place under "nowAddpoint", clicks a row by position, and hands back the
 * shadow that holds the result code and intent.
 */
package com.kakao.club.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.common.support.utils.PreferencesUtil;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.telsarel.broker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The place a post names: the last located address, or none. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLocationSelectTest {

    private static ShadowActivity choose(String now, int row) {
        ActivityLocationSelect screen = Robolectric.buildActivity(ActivityLocationSelect.class,
                new Intent().putExtra("nowAddpoint", now)).setup().get();
        ListView list = screen.findViewById(R.id.lv_location);
        list.performItemClick(null, row, row);
        return shadowOf(screen);
    }

    @Test
    public void locatedPlacesCarryTheirCoordinatesAndNoneCarriesNothing() {
        // Stores the last located address as JSON in preferences so the screen has a located place
        // to list at row 1.
        PreferencesUtil.getInstance(AppProfile.getContext()).setAddressLocation(
                "{\"latitude\":30.27,\"longitude\":120.15,\"cityName\":\"杭州市\",\"districtName\":\"西湖区\",\"addrStr\":\"杭州市西湖区文三路\"}");
        ShadowActivity city = choose("", 1);
        assertEquals(ActivityLocationSelect.RESULT_LOCATION, city.getResultCode());
        assertEquals("杭州市", city.getResultIntent().getStringExtra("AddPosition"));
        // Lat comes back as a float, so it is compared within 0.001 of 30.27.
        assertEquals(30.27f, city.getResultIntent().getFloatExtra("Lat", 0f), 0.001f);
        assertEquals("杭州市西湖区文三路", city.getResultIntent().getStringExtra("Address"));

        // Row 0 is the no-place choice.
        ShadowActivity none = choose("杭州市", 0);
        assertEquals("不显示位置", none.getResultIntent().getStringExtra("AddPosition"));
        // The default of 1f shows Lat was actually put as 0 and not simply left out.
        assertEquals(0f, none.getResultIntent().getFloatExtra("Lat", 1f), 0f);
        assertEquals("", none.getResultIntent().getStringExtra("Address"));
    }
}
