package com.kakao.topbroker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.config.BaseLibConfig;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Tests log in the way a user does: the login screen, a code sent to the phone, the agreement ticked, "登录". */
public final class AppLogin {
    private AppLogin() {
    }

    /** logs the broker of this phone (11 digits, area code +86) in through ActivityLogin; returns his broker id */
    public static String logIn(String phone) throws Exception {
        StubServer server = StubServer.startOnce();
        BaseLibConfig.appName = "broker"; // OkHttp takes only ASCII header values (see GatewayCallsTest)
        AbUserCenter.clearAndOut();
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ActivityLoginTest.logInWithCode(server, screen, phone);
        ActivityLoginTest.waitFor(() -> screen.isFinishing() && AbUserCenter.getUser() != null);
        assertTrue("logged in", AbUserCenter.getLoginTag());
        assertEquals(phone, AbUserCenter.getUser().getPhone());
        return AbUserCenter.getBrokerID();
    }

    public static void logOut() {
        AbUserCenter.clearAndOut();
        AbUserCenter.setUserExpired(true);
    }
}
