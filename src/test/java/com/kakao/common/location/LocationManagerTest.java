/*
 * Seeds the location client's settings with a full address, then activates the location manager
 * and runs the main looper once. The single fix it reports must carry the city name, address and
 * latitude from those settings, be marked as coming from location and have a non-empty city code.
 * The same city must then be readable back through LocationHelper.
 */
package com.kakao.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.kakao.common.vo.TopLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 百度定位（定位来自设置）：一次定位带地址时，城市换成城市编号，地址先存下再回调 */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @Test
    public void oneShotFixWithAddressIsSavedAndReported() {
        // commit writes synchronously, so the settings are in place before activate runs.
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationClient.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString("lat", "30.2741").putString("lng", "120.1551").putString("province", "浙江省")
                .putString("city", "杭州市").putString("district", "西湖区").putString("street", "文三路")
                .putString("streetNumber", "90号").putString("addr", "浙江省杭州市西湖区文三路90号").commit();
        final List<TopLocation> fixes = new ArrayList<>();
        LocationManager manager = new LocationManager(RuntimeEnvironment.getApplication(), new LocationManager.KKLocationListener() {
            @Override
            public void onLocationChanged(TopLocation location) {
                fixes.add(location);
            }
        });
        manager.activate(true);
        // Idling the main looper delivers the fix to the listener.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fixes.size());
        TopLocation fix = fixes.get(0);
        assertEquals("杭州市", fix.getCityName());
        assertEquals("浙江省杭州市西湖区文三路90号", fix.getAddrStr());
        assertEquals(30.2741, fix.getLatitude(), 1e-6);
        assertTrue(fix.isFromLocation());
        // Only that a city code was found is checked, not its value.
        assertTrue(fix.getCityCode().length() > 0);
        // The saved address is read back after the callback has run.
        assertEquals("杭州市", LocationHelper.restoreLocationAddress().getCityName());
    }
}
