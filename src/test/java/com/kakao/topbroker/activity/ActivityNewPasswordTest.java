package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.R;
import com.kakao.topbroker.support.help.AccountCheck;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/** Setting a new password with a code sent to the logged-in broker's phone, against the stand-in server. */
public class ActivityNewPasswordTest extends LoggedInBrokerTest {
    private static final String PHONE = "13800000002";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppLogin.logIn(PHONE);
        server = StubServer.startOnce();
    }

    @Test
    public void newPasswordWithTheSentCodeLogsOutAndLiftsTheRetryLock() throws Exception {
        for (int i = 0; i < 5; i++) {
            AccountCheck.addRetryFailed(PHONE);
        }
        assertFalse(AccountCheck.checkPhone(PHONE));

        final ActivityNewPassword screen = Robolectric.buildActivity(ActivityNewPassword.class).setup().get();
        screen.findViewById(R.id.tv_code).performClick();
        assertTrue(waitFor(() -> server.codeSentTo(PHONE) != null));
        String code = server.codeSentTo(PHONE);
        EditText codeField = screen.findViewById(R.id.edt_code);
        EditText passwordField = screen.findViewById(R.id.edt_password);

        // a wrong code: the server refuses, the screen stays
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        passwordField.setText("123456"); // the seeded password again: other tests log in with it
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());

        codeField.setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // IntervalButton drops a second tap within 1s
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(server.codeSentTo(PHONE)); // the code is used up
        assertFalse(AbUserCenter.getLoginTag()); // logged out: the stored user is gone
        assertTrue(AbUserCenter.getUserInfo().isEmpty());
        assertTrue(AccountCheck.checkPhone(PHONE));
    }
}
