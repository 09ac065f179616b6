package com.kakao.topbroker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.kakao.topbroker.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** A new phone registers with the code sent to it; a wrong code keeps the register screen open. */
@RunWith(StubServerRunner.class)
public class ActivityRegisterTest {

    @After
    public void logOut() throws Exception {
        ActivityLoginTest.waitFor(() -> true);
        AbUserCenter.clearAndOut();
        AbUserCenter.setUserExpired(true);
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    private static ActivityRegister askCode(StubServer server, String phone) throws Exception {
        BaseLibConfig.appName = "broker";
        ActivityRegister screen = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_phone)).setText(phone);
        screen.findViewById(R.id.tv_code).performClick();
        ActivityLoginTest.waitFor(() -> server.codeSentTo("+86" + phone) != null);
        return screen;
    }

    @Test
    public void newPhoneRegistersWithItsCode() throws Exception {
        StubServer server = StubServer.startOnce();
        ActivityRegister screen = askCode(server, "13900000055");
        ((EditText) screen.findViewById(R.id.edt_code)).setText(server.codeSentTo("+8613900000055"));
        screen.findViewById(R.id.btn_register).performClick();
        ActivityLoginTest.waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        // registered, bound to no company yet
        assertEquals("+8613900000055", AbUserCenter.getUser().getPhone());
        assertEquals(0, AbUserCenter.getUser().getBrokerId());
    }

    @Test
    public void wrongCodeKeepsTheScreenOpen() throws Exception {
        StubServer server = StubServer.startOnce();
        ActivityRegister screen = askCode(server, "13900000056");
        String wrong = "000000".equals(server.codeSentTo("+8613900000056")) ? "111111" : "000000";
        ((EditText) screen.findViewById(R.id.edt_code)).setText(wrong);
        screen.findViewById(R.id.btn_register).performClick();
        ActivityLoginTest.waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
