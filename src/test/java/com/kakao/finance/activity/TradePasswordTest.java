/*
 * Drives the trade-password screen first in its first-time mode and then in its modify mode. After
 * each submit it checks the toast, the inline warning, the result code and the stored hasPassword
 * flag. type fills both new-password fields, taps submit and drains the main looper, so checks
 * made on the phone are visible at once, while results decided by the server still have to be
 * polled for.
 */
package com.kakao.finance.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvono.dorvono.utils.AbSharedUtil;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The trade (pay) password: set once, typed twice, not digits or letters only; changed with the old one. */
public class TradePasswordTest extends LoggedInBrokerTest {

    /**
     * The fields are set before the click so the screen's validation reads the new text; draining
     * the looper runs what the click queued.
     */
    private static void type(ActivitySetTradePassword screen, String first, String again) {
        ((TextView) screen.findViewById(R.id.edt_password)).setText(first);
        ((TextView) screen.findViewById(R.id.edt_password_again)).setText(again);
        screen.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tradePasswordIsSetThenChangedWithTheOldOne() throws Exception {
        AppLogin.logIn("13800000009");
        // Clearing hasPassword puts the screen in its first-time mode.
        AbSharedUtil.putBoolean("hasPassword", false);
        ActivitySetTradePassword set = Robolectric.buildActivity(ActivitySetTradePassword.class).setup().get();
        // Entries that do not match are reported by a toast.
        type(set, "abc123", "abc124");
        assertEquals(set.getString(R.string.pwd_reset_transfer_different), ShadowToast.getTextOfLatestToast());
        // Matching entries made of digits only are refused with an inline warning, and the screen
        // stays open.
        type(set, "123456", "123456");
        assertEquals(set.getString(R.string.password_error1), ((TextView) set.findViewById(R.id.warn_tv)).getText().toString());
        assertFalse(set.isFinishing());
        type(set, "abc123", "abc123");
        assertTrue(waitFor(set::isFinishing));
        // A successful first-time set finishes with result code 4097 and stores hasPassword as
        // true.
        assertEquals(4097, shadowOf(set).getResultCode());
        assertTrue(AbSharedUtil.getBoolean("hasPassword", false));

        // The markTag value modifyTradePassword switches the screen to its modify mode, where the
        // original-password field is filled in.
        Intent modify = new Intent(RuntimeEnvironment.getApplication(), ActivitySetTradePassword.class).putExtra("markTag", "modifyTradePassword");
        ActivitySetTradePassword change = Robolectric.buildActivity(ActivitySetTradePassword.class, modify).setup().get();
        ((TextView) change.findViewById(R.id.edt_riginal_password)).setText("abc999");
        type(change, "xyz789", "xyz789");
        // The original password is judged by the server, so the error toast is awaited, and the
        // screen must stay open.
        assertTrue(waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(change.isFinishing());
        ((TextView) change.findViewById(R.id.edt_riginal_password)).setText("abc123");
        type(change, "xyz789", "xyz789");
        assertTrue(waitFor(change::isFinishing));
        assertEquals(change.getString(R.string.pwd_reset_transfer_success), ShadowToast.getTextOfLatestToast());
    }
}
