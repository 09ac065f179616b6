package com.kakao.finance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.telsarel.broker.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;
import stubserver.StubServerRunner;

/** The trade (pay) password: set once, typed twice, not digits or letters only; changed with the old one. */
@RunWith(StubServerRunner.class)
public class TradePasswordTest {

    @After
    public void logOut() {
        AbUserCenter.clearAndOut();
        AbUserCenter.setUserExpired(true);
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    private static void type(ActivitySetTradePassword screen, String first, String again) {
        ((TextView) screen.findViewById(R.id.edt_password)).setText(first);
        ((TextView) screen.findViewById(R.id.edt_password_again)).setText(again);
        screen.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tradePasswordIsSetThenChangedWithTheOldOne() throws Exception {
        GesturePatternTest.logIn("+8613800000009");
        AbSharedUtil.putBoolean("hasPassword", false);
        ActivitySetTradePassword set = Robolectric.buildActivity(ActivitySetTradePassword.class).setup().get();
        type(set, "abc123", "abc124");
        assertEquals(set.getString(R.string.pwd_reset_transfer_different), ShadowToast.getTextOfLatestToast());
        type(set, "123456", "123456");
        assertEquals(set.getString(R.string.password_error1), ((TextView) set.findViewById(R.id.warn_tv)).getText().toString());
        assertFalse(set.isFinishing());
        type(set, "abc123", "abc123");
        assertTrue(GesturePatternTest.waitFor(set::isFinishing));
        assertEquals(4097, shadowOf(set).getResultCode());
        assertTrue(AbSharedUtil.getBoolean("hasPassword", false));

        Intent modify = new Intent(RuntimeEnvironment.getApplication(), ActivitySetTradePassword.class).putExtra("markTag", "modifyTradePassword");
        ActivitySetTradePassword change = Robolectric.buildActivity(ActivitySetTradePassword.class, modify).setup().get();
        ((TextView) change.findViewById(R.id.edt_riginal_password)).setText("abc999");
        type(change, "xyz789", "xyz789");
        assertTrue(GesturePatternTest.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(change.isFinishing());
        ((TextView) change.findViewById(R.id.edt_riginal_password)).setText("abc123");
        type(change, "xyz789", "xyz789");
        assertTrue(GesturePatternTest.waitFor(change::isFinishing));
        assertEquals(change.getString(R.string.pwd_reset_transfer_success), ShadowToast.getTextOfLatestToast());
    }
}
