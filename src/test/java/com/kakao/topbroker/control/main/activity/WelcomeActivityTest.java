/*
 * Launches the welcome screen with a launcher intent, in a test class with no login setup. It
 * expects the refusal dialog, sees that no activity is started even after three seconds of
 * main-looper time, and sees that the dialog's positive button finishes the screen.
 */
package com.kakao.topbroker.control.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.kakao.topbroker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher checks the signing certificate first: a build not signed with the app's key goes no further. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void anUnsignedBuildIsRefusedAndClosesOnConfirm() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Idling runs the work the screen posted at start-up, so the dialog exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.tv_material_message);
        assertEquals("此应用为盗版，无法使用", message.getText().toString());
        // Moves the main looper ahead three seconds, so a start scheduled with a delay would have
        // run by the check below.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull(shadowOf(welcome).getNextStartedActivity());

        dialog.findViewById(R.id.btn_material_positive).performClick();
        assertTrue(welcome.isFinishing());
    }
}
