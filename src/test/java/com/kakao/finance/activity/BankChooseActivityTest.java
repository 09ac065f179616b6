/*
 * Starts the bank picker under Robolectric, taps one bank row and checks what the screen hands
 * back to its caller: the result code, the bank's display name and code in the result intent, and
 * that the screen is finishing.
 */
package com.kakao.finance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telsarel.broker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Choosing the bank of a withdrawal card: the tapped row goes back as name and code. */
@RunWith(RobolectricTestRunner.class)
public class BankChooseActivityTest {

    @Test
    public void tappedBankIsReturnedWithItsCode() {
        // The controller is opened in try-with-resources, so it is closed when the block exits,
        // even after a failed assertion.
        try (ActivityController<BankChooseActivity> controller = Robolectric.buildActivity(BankChooseActivity.class).setup()) {
            BankChooseActivity activity = controller.get();
            activity.findViewById(R.id.cmbc_ll).performClick();

            ShadowActivity shadow = shadowOf(activity);
            // The result code is compared as a plain number, so the picker must set exactly 4099
            // for this to pass.
            assertEquals(4099, shadow.getResultCode());
            Intent result = shadow.getResultIntent();
            assertEquals("招商银行", result.getStringExtra("bank"));
            assertEquals("CMB", result.getStringExtra("code"));
            assertTrue(activity.isFinishing());
        }
    }
}
