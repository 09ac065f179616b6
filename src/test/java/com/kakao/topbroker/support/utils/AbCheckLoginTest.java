/*
 * Exercises the static validators of AbCheckLogin for phone, verification code, password and
 * email. Each refused input is checked through ShadowToast, whose latest toast holds the reason
 * the validator showed.
 */
package com.kakao.topbroker.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Input checks of login, register and password screens: a refused input says why. */
@RunWith(RobolectricTestRunner.class)
public class AbCheckLoginTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void phoneDependsOnCountryCode() {
        // A mainland number passes with code 86.
        assertTrue(AbCheckLogin.checkPhone("86", "13812345678"));
        assertTrue(AbCheckLogin.checkPhone("+852", "61234567"));
        // The same eight digits that pass with +852 fail with 86, so the phone rule depends on the
        // country code, and the code is accepted with or without a leading plus.
        assertFalse(AbCheckLogin.checkPhone("86", "61234567"));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A single space counts as no input: the toast asks for a phone instead of calling the
        // number wrong.
        assertFalse(AbCheckLogin.checkPhone("86", " "));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordChecksPhoneCodeAndPassword() {
        assertTrue(AbCheckLogin.check(context, "86", "13812345678", "123456", "abc123"));
        // The code 12a4 holds a letter and is refused. In the next call 1234 passes the code
        // check, so that call fails only on the three-letter password.
        assertFalse(AbCheckLogin.check(context, "86", "13812345678", "12a4", "abc123"));
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(AbCheckLogin.check(context, "86", "13812345678", "1234", "abc"));
        assertEquals("密码为6-20位，不能包含空格", ShadowToast.getTextOfLatestToast());
        // login takes any non-empty password, new passwords must follow the rule
        assertTrue(AbCheckLogin.checkPwdLogin("abc", context));
        assertFalse(AbCheckLogin.checkPwd("abc 1234", context));

        // An address with no dot after the @ part is refused.
        assertTrue(AbCheckLogin.checkEmail("li.lei@example.com"));
        assertFalse(AbCheckLogin.checkEmail("li.lei@example"));
    }
}
