/*
 * Checks the forgotten-password path while logged out. Five failed retries recorded in
 * AccountCheck lock a phone. A code sent to that phone, together with a new password, then
 * finishes the screen, uses up the code and unlocks the phone. The class runs under
 * StubServerRunner and stops the shared server after its tests.
 */
package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.kakao.topbroker.R;
import com.kakao.topbroker.support.help.AccountCheck;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** A forgotten password, logged out: a code to the typed phone sets a new one and lifts the log-in lock. */
@RunWith(StubServerRunner.class)
public class ActivityForgetPwdTest {
    private static final String PHONE = "13800000002";

    @AfterClass
    public static void stop() {
        // Stops the server that startOnce began, once this class's tests are done.
        StubServer.stop();
    }

    @Test
    public void codeToTheTypedPhoneSetsTheNewPassword() throws Exception {
        StubServer server = StubServer.startOnce();
        BaseLibConfig.appName = "broker"; // OkHttp takes only ASCII header values (see GatewayCallsTest)
        // Five recorded failures are enough for checkPhone to refuse the phone, as the assertion
        // right after shows.
        for (int i = 0; i < 5; i++) {
            AccountCheck.addRetryFailed(PHONE);
        }
        assertFalse(AccountCheck.checkPhone(PHONE));

        ActivityForgetPwd screen = Robolectric.buildActivity(ActivityForgetPwd.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_phone)).setText(PHONE);
        screen.findViewById(R.id.tv_code).performClick();
        waitFor(() -> server.codeSentTo("+86" + PHONE) != null);
        String code = server.codeSentTo("+86" + PHONE);
        ((EditText) screen.findViewById(R.id.edt_code)).setText(code);
        ((EditText) screen.findViewById(R.id.edt_password)).setText("123456"); // the seeded one: other tests log in with it
        screen.findViewById(R.id.btn_submit).performClick();
        // Submitting is answered asynchronously; the screen finishing marks the end of it.
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // After its use the server holds no code for the phone any more.
        assertNull(server.codeSentTo("+86" + PHONE));
        // The reset also lifts the lock, so checkPhone accepts the phone again.
        assertTrue(AccountCheck.checkPhone(PHONE));
    }
}
