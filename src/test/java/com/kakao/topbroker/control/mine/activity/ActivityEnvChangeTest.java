/*
 * Checks the screen that switches the server environment, using the plain Robolectric runner with
 * no login. A row is chosen, confirmed, and then accepted or cancelled in a dialog. Accepting
 * stores the chosen key in shared settings and starts WelcomeActivity. Cancelling leaves the
 * earlier stored key unchanged.
 */
package com.kakao.topbroker.control.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.dorvono.dorvono.utils.AbSharedUtil;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Changing the server environment: the chosen key is stored and the app starts again from the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEnvChangeTest {

    @Test
    public void chosenEnvironmentIsStoredAndTheAppRestarts() {
        ActivityEnvChange screen = Robolectric.buildActivity(ActivityEnvChange.class).setup().get();
        ListView rows = screen.findViewById(R.id.lv_env);
        shadowOf(rows).performItemClick(2); // pre
        screen.findViewById(R.id.btn_confirm).performClick();
        // The dialog's positive button commits the choice; tapping confirm alone only opens the
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_material_positive).performClick();

        assertEquals("pre", AbSharedUtil.getString(AbSharedUtil.SConstant.Env, ""));
        // The restart is recorded on the application's shadow, not the screen's, because the
        // welcome screen is started through the application.
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelKeepsTheStoredEnvironment() {
        // A known value is stored first, so the test can tell a kept value from one that was
        // overwritten.
        AbSharedUtil.putString(AbSharedUtil.SConstant.Env, "debug");
        ActivityEnvChange screen = Robolectric.buildActivity(ActivityEnvChange.class).setup().get();
        shadowOf((ListView) screen.findViewById(R.id.lv_env)).performItemClick(3);
        screen.findViewById(R.id.btn_confirm).performClick();
        // The negative button dismisses the dialog, so the row chosen above must not be applied.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_material_negative).performClick();

        assertEquals("debug", AbSharedUtil.getString(AbSharedUtil.SConstant.Env, ""));
    }
}
