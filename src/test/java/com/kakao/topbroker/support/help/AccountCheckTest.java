/*
 * Drives the failure counter that AccountCheck keeps for each phone. MAX_FAILED - 1 failures leave
 * the phone allowed, one more refuses it with a toast while another phone stays allowed, and
 * clearTimes lifts the lock.
 */
package com.kakao.topbroker.support.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password login is refused after five failures for one phone until the window ends or a success clears it. */
@RunWith(RobolectricTestRunner.class)
public class AccountCheckTest {

    @Test
    public void fiveFailuresLockThePhoneOnly() {
        String phone = "13812345678";
        for (int i = 0; i < AccountCheck.MAX_FAILED - 1; i++) {
            AccountCheck.addRetryFailed(phone);
        }
        assertTrue(AccountCheck.checkPhone(phone));
        // This failure brings the count to MAX_FAILED, the point at which checkPhone refuses and
        // shows its toast.
        AccountCheck.addRetryFailed(phone);
        assertFalse(AccountCheck.checkPhone(phone));
        assertEquals("密码错误次数过多，请30分钟后再试或找回密码", ShadowToast.getTextOfLatestToast());
        // The lock is kept per phone number, so a different number is still accepted.
        assertTrue(AccountCheck.checkPhone("13900000000"));

        AccountCheck.clearTimes(phone);
        assertTrue(AccountCheck.checkPhone(phone));
    }
}
