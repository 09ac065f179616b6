/*
 * Checks phone registration in Robolectric against StubServer. One test walks from the login
 * screen through its "注册" header to ActivityRegister, submits the code the server recorded, and
 * expects ActivityCompleteInfo to be started while the app stays logged out. The other submits a
 * code chosen to differ and expects the error toast with the screen left open. Both tests set
 * BaseLibConfig.appName before building any screen, as AppLogin.codeLogin does, and both use
 * askCode to fill the phone and request the code.
 */
package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.kakao.topbroker.R;
import com.kakao.topbroker.fragment.LoginWithCodeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** A new phone registers (login screen, "注册") with the code sent to it and completes its info next; a wrong code keeps the register screen open. */
public class ActivityRegisterTest extends LoggedInBrokerTest {

    /**
     * Returns the screen it was given, so a freshly built ActivityRegister can be passed in and
     * used in one expression; the waitFor result is not asserted here.
     */
    private static ActivityRegister askCode(StubServer server, ActivityRegister screen, String phone) throws Exception {
        ((EditText) screen.findViewById(R.id.edt_phone)).setText(phone);
        screen.findViewById(R.id.tv_code).performClick();
        // The server keys codes by the number with its area code, so "13900000055" is looked up as
        // "+8613900000055".
        waitFor(() -> server.codeSentTo("+86" + phone) != null);
        return screen;
    }

    @Test
    public void newPhoneRegistersAndGoesOnToCompleteItsInfo() throws Exception {
        StubServer server = StubServer.startOnce();
        BaseLibConfig.appName = "broker";
        // the login screen's password page offers "注册" in its title bar
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // ActivityLoginTest.page finds the code-login fragment, and its tv_change_login switches
        // the login screen to the page whose title bar holds "注册".
        ActivityLoginTest.page(login, LoginWithCodeFragment.class).findViewById(R.id.tv_change_login).performClick();
        TextView register = login.findViewById(R.id.tv_header_right);
        assertEquals("注册", register.getText().toString());
        ((View) register.getParent()).performClick();
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is taken here and used to build ActivityRegister with the same extras.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivityRegister.class.getName(), next.getComponent().getClassName());

        // Each test uses its own phone (…55 and …56), so a code recorded for one cannot be picked
        // up by the other.
        ActivityRegister screen = askCode(server, Robolectric.buildActivity(ActivityRegister.class, next).setup().get(), "13900000055");
        ((EditText) screen.findViewById(R.id.edt_code)).setText(server.codeSentTo("+8613900000055"));
        screen.findViewById(R.id.btn_register).performClick();
        waitFor(screen::isFinishing);

        // no broker yet: the phone completes its info (name, city) before it counts as logged in
        Intent complete = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityCompleteInfo.class.getName(), complete.getComponent().getClassName());
        // The extra carries the area code without the plus sign: "8613900000055", not
        // "+8613900000055".
        assertEquals("8613900000055", complete.getStringExtra(ActivityCompleteInfo.EXTRA_PHONE));
        assertFalse(AbUserCenter.getLoginTag());
        assertNotEquals("数据不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeKeepsTheScreenOpen() throws Exception {
        StubServer server = StubServer.startOnce();
        BaseLibConfig.appName = "broker";
        ActivityRegister screen = askCode(server, Robolectric.buildActivity(ActivityRegister.class).setup().get(), "13900000056");
        // Picks a code that cannot match: "111111" when the server sent "000000", otherwise
        // "000000".
        String wrong = "000000".equals(server.codeSentTo("+8613900000056")) ? "111111" : "000000";
        ((EditText) screen.findViewById(R.id.edt_code)).setText(wrong);
        screen.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));

        // waitFor's result is ignored above, so the toast is asserted here once it has had time to
        // appear.
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
