/*
 * Test helpers that log a broker in by phone and turn a wait that gives up into an assertion
 * failure.
 */
package com.kakao.second;

import static org.junit.Assert.assertTrue;

import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.control.Screens;

import java.util.function.BooleanSupplier;

/** 测试用：经纪人在登录页以短信码登录到本机的服务端替身；等待主线程上的异步结果 */
public final class SecondLogin {
    private SecondLogin() {
    }

    /** phone: +86 and the 11 digits */
    public static void asBroker(String phone) throws Exception {
        // A leading +86 is stripped, so plus 86 followed by eleven digits becomes the eleven
        // digits; a number without the prefix passes unchanged.
        AppLogin.logIn(phone.replaceFirst("^\\+86", ""));
    }

    public static void waitFor(BooleanSupplier done) {
        assertTrue("timed out", Screens.waitFor(done));
    }
}
