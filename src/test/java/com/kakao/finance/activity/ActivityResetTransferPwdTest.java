/*
 * Checks the two-step entry on the transfer-password reset screen: each password is typed into one
 * field, and the screen's title and submit button show which step it is on. A mismatch resets to
 * the first prompt with a toast. A match enables submit, and a shorter entry afterwards disables
 * it again.
 */
package com.kakao.finance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telsarel.broker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Resetting the transfer password: the new password is typed twice and must match before it can be sent. */
@RunWith(RobolectricTestRunner.class)
public class ActivityResetTransferPwdTest {

    private static void type(ActivityResetTransferPwd activity, String password) {
        ((TextView) activity.findViewById(R.id.pwd_gpv)).setText(password);
        // Idling the main looper lets work posted by the field's listeners run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void secondEntryMustMatchTheFirst() {
        // The controller is closed when the block ends.
        try (ActivityController<ActivityResetTransferPwd> controller = Robolectric.buildActivity(ActivityResetTransferPwd.class).setup()) {
            ActivityResetTransferPwd activity = controller.get();
            TextView title = activity.findViewById(R.id.title_tv);
            View submit = activity.findViewById(R.id.submit_btn);

            type(activity, "123456");
            assertEquals("请再次输入新的交易密码", title.getText().toString());
            assertEquals(View.VISIBLE, submit.getVisibility());

            // The second entry differs from the first.
            type(activity, "654321");
            assertEquals("两次输入的交易密码不一致", ShadowToast.getTextOfLatestToast());
            assertEquals("请输入新的交易密码", title.getText().toString());
            assertEquals(View.GONE, submit.getVisibility());

            // Both entries are 123456, which enables submit.
            type(activity, "123456");
            type(activity, "123456");
            assertTrue(submit.isEnabled());
            // A five-character entry after a match turns submit off again.
            type(activity, "12345");
            assertFalse(submit.isEnabled());
        }
    }
}
