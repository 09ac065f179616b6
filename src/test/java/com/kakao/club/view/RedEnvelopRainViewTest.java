/*
 * Runs a red envelope rain view for a three-second rain with a single envelope and records its
 * listener callbacks. Taps are single ACTION_DOWN events swept over a 10 px grid until one of them
 * opens an envelope. Main-looper time is advanced by hand so the rain and its countdown move on.
 * The test expects one opening and no second, a single stop with the last reported second at 0,
 * and no further stop after onDestroy.
 */
package com.kakao.club.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.kakao.club.vo.campaign.redEnvelop.RedEnvelopConfig;
import com.kakao.club.vo.campaign.redEnvelop.RedEnvelopData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The red envelope rain: taps open envelopes while it lasts, the countdown ends it once. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopRainViewTest {

    /**
     * Every value onSecondPassed reports, in order.
     */
    private final List<Integer> seconds = new ArrayList<>();
    private int unfolded;
    private int stops;

    private final RedEnvelopRainView.EventListener listener = new RedEnvelopRainView.EventListener() {
        @Override
        public void onRedEnvelopUnfold(float count, String txt) {
            // count arrives as a float and is summed as an int.
            unfolded += (int) count;
        }

        @Override
        public void onSecondPassed(int second) {
            seconds.add(second);
        }

        @Override
        public void onRainStop() {
            stops++;
        }
    };

    /**
     * Sends a lone ACTION_DOWN at x, y and returns whether the view consumed it.
     */
    private static boolean tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** taps a grid over the view until one tap opens an envelope */
    private boolean tapAnEnvelope(View view) {
        int before = unfolded;
        // Rows, then columns, every 10 px. It returns on the first tap that raised unfolded and
        // false once the whole view is covered.
        for (int y = 0; y < view.getHeight(); y += 10) {
            for (int x = 0; x < view.getWidth(); x += 10) {
                tap(view, x, y);
                if (unfolded > before) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tapsOpenEnvelopesUntilTheTimeIsUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RedEnvelopData data = new RedEnvelopData();
        data.data = new RedEnvelopConfig();
        // The duration is read as a string, here 3 seconds.
        data.data.durationSeconds = "3";
        data.data.totalCount = 1;
        RedEnvelopRainView rain = new RedEnvelopRainView(activity, listener, data);
        // Set as content so the view is attached and sized before any tap.
        activity.setContentView(rain);

        // 300 ms of main-looper time pass before the first sweep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(true, tapAnEnvelope(rain));
        // the only envelope (totalCount 1) is gone once opened
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(tapAnEnvelope(rain));
        assertEquals(1, unfolded);

        // Three more seconds run past the end of the 3-second rain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, stops);
        assertEquals(0, (int) seconds.get(seconds.size() - 1));
        // After the stop a tap is no longer consumed.
        assertFalse(tap(rain, 10, 10));
        rain.onDestroy();
        // onDestroy followed by three more seconds brings no second stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, stops);
    }
}
