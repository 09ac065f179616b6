/*
 * Checks the region preference screen end to end. It waits for the logged-in broker's regions to
 * arrive, then confirms with none chosen and expects only a toast. It then picks the single row
 * and expects the confirm button to start Preference2Activity.
 */
package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.control.main.activity.Preference2Activity;
import com.kakao.topbroker.control.main.activity.PreferenceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The region preference screen: the broker's stored regions from the server, and at least one chosen to go on. */
public class PreferenceScreenTest extends LoggedInBrokerTest {

    @Test
    public void regionsLoadAndOneMustBeChosenBeforeTheNextStep() throws Exception {
        ActivityMyCompanyTest.logIn();
        PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        RecyclerView regions = screen.findViewById(R.id.rv_local_area);
        // The adapter may be absent or empty until the background request answers, so the main
        // looper runs until at least one row is there.
        waitFor(() -> !((regions.getAdapter() == null || regions.getAdapter().getItemCount() == 0)));
        assertEquals(1, regions.getAdapter().getItemCount());
        // A RecyclerView adds no child rows until it is measured and laid out; without this,
        // getChildAt(0) below would return null.
        regions.measure(0, 0);
        regions.layout(0, 0, 1080, 400);

        screen.findViewById(R.id.tv_confirm).performClick();
        // Runs what the click posted to the main looper, so the toast and any start are recorded
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast()); // none chosen: a hint, no next step
        assertNull(shadowOf(screen).getNextStartedActivity());

        TextView region = regions.getChildAt(0).findViewById(R.id.tv_tag);
        assertEquals("西湖区", region.getText().toString());
        regions.getChildAt(0).performClick();
        Thread.sleep(700); // the screen drops a second click within 600ms (RxView throttle, real time)
        screen.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Preference2Activity.class.getName(), next.getComponent().getClassName());
    }
}
