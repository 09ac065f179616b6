/*
 * Tests the city picker reached by tapping the home screen's city bar. A shared helper opens home,
 * captures the picker's for-result intent, builds the picker from it, waits for the header plus
 * three cities, and lays the list out on a fixed 480×8000 area so every row exists as a child. One
 * test picks the second city and hands the result back to home, checking the history preference,
 * the bar text and the stored city id. The other blanks the stored coordinates before login and
 * checks that the header falls back to a named city.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Switching the home city from the featured page's city bar: the open-city list comes from the stand-in server. */
public class ActSelectCityTest extends LoggedInBrokerTest {

    @Test
    public void theCityPickedOnTheFeaturedPageShowsByItsChineseName() throws Exception {
        AppLogin.logIn("13800000001");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        ActSelectCity screen = cityPickerFromTheCityBar(home);
        TextView cityBar = home.findViewById(R.id.tv_city_name);
        // The opening intent is kept so the picker's result can be handed back to home against the
        // same request.
        Intent opened = screen.getIntent();
        RecyclerView list = screen.findViewById(R.id.xRecyclerView);

        // sorted by pinyin: 杭州 (H), 南京 (N), 上海 (S); each row starts a letter group
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("南京", ((TextView) second.findViewById(R.id.tv_left_text)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_letter).getVisibility());
        second.performClick();

        // The click finishes the picker with RESULT_OK and writes city id 120 into the
        // ActSelectCityHistory JSON preference.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(AbSharedUtil.getString("ActSelectCityHistory", "").contains("\"cityId\":120"));
        // Robolectric does not return results by itself. receiveResult hands the picker's result
        // intent to home, which then updates the bar and the user's city id.
        shadowOf(home).receiveResult(opened, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("南京", cityBar.getText().toString());
        assertEquals("120", AbUserCenter.getCityId());
    }

    @Test
    public void withLocationOffTheCurrentCityFallsBackToTheDefaultCity() throws Exception {
        // no coordinates: the location SDK answers with a failed fix
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationClient.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString("lat", "").putString("lng", "").commit();
        // The coordinates are cleared before login and before home starts, so the first location
        // request already sees them empty.
        AppLogin.logIn("13800000001");
        ActSelectCity screen = cityPickerFromTheCityBar(Robolectric.buildActivity(HomeIndexActivity.class).setup().get());
        RecyclerView list = screen.findViewById(R.id.xRecyclerView);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        TextView current = header.findViewById(R.id.tv_current_city);

        // the helper's error path: the default city instead of "locating" for ever
        waitFor(() -> !"定位中…".equals(current.getText().toString()));
        assertEquals("上海", current.getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.tv_desc).getVisibility());
    }

    /** the featured page's city bar tapped: the city picker, its list loaded and laid out */
    private static ActSelectCity cityPickerFromTheCityBar(HomeIndexActivity home) throws Exception {
        // Home fills its views after setup, so the bar may not exist yet.
        waitFor(() -> home.findViewById(R.id.tv_city_name) != null);
        home.findViewById(R.id.tv_city_name).performClick();
        // The bar starts the picker for a result, so the intent is taken from the for-result
        // queue.
        Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;
        ActSelectCity screen = Robolectric.buildActivity(ActSelectCity.class, opened).setup().get();
        RecyclerView list = screen.findViewById(R.id.xRecyclerView);
        // header + the three seeded cities
        waitFor(() -> list.getAdapter().getItemCount() >= 4);
        // A tall exact size lets the RecyclerView lay out every row at once, so
        // findViewHolderForAdapterPosition also finds rows past the first screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return screen;
    }
}
