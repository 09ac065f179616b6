/*
 * Covers AbCommissionUtils in two parts. The commission display switches on the login tag of
 * AbUserCenter, and the price and region helpers turn numbers and names into display strings.
 */
package com.kakao.topbroker.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.support.utils.AbUserCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Commission is shown to logged-in brokers only; prices and regions read the same on every list. */
@RunWith(RobolectricTestRunner.class)
public class AbCommissionUtilsTest {

    @Test
    public void commissionNeedsLogin() {
        Application app = RuntimeEnvironment.getApplication();
        TextView commission = new TextView(app);
        TextView label = new TextView(app);

        // Logged out, the commission text is replaced, its label is hidden, and clicks are routed
        // to handleCommission, which opens the login screen.
        AbUserCenter.setLoginTag(false);
        AbCommissionUtils.showCommissionDefault(commission, label, "3%");
        assertEquals("登录可见", commission.getText().toString());
        assertEquals(View.GONE, label.getVisibility());
        assertTrue(AbCommissionUtils.isHandleClick());
        AbCommissionUtils.handleCommission(app);
        // The started activity is read from the application's shadow because handleCommission was
        // given the application as its context.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.kakao.topbroker.activity.ActivityLogin", started.getComponent().getClassName());

        // The same two views are reused, so these asserts also show that logging in restores the
        // label and the real value.
        AbUserCenter.setLoginTag(true);
        AbCommissionUtils.showCommissionDefault(commission, label, "3%");
        assertEquals("3%", commission.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertFalse(AbCommissionUtils.isHandleClick());
    }

    @Test
    public void pricesAndRegions() {
        assertEquals("25000元/㎡", AbCommissionUtils.getAvgPrice(25000, "元/㎡"));
        // A zero price and a non-numeric string both give the pending text. Neither gives 0元/㎡,
        // and neither throws.
        assertEquals("价格待定", AbCommissionUtils.getAvgPrice("0", "元/㎡"));
        assertEquals("价格待定", AbCommissionUtils.getAvgPrice("abc", "元/㎡"));
        // With a float and a count, the helper appends 万元/套, and 350.0 loses its decimal part.
        assertEquals("350万元/套", AbCommissionUtils.getAvgPrice(350f, 3));
        // Total prices are divided by 10000: 2000000 gives 200万 with no decimal, while 1255000
        // keeps its one decimal as 125.5万.
        assertEquals("200万", AbCommissionUtils.getTotalPrice(2000000));
        assertEquals("125.5万", AbCommissionUtils.getTotalPrice(1255000));
        assertEquals("3", AbCommissionUtils.flaotToInt(3.0f));
        assertEquals("浦东-陆家嘴", AbCommissionUtils.mergeRegion("浦东", "陆家嘴", "-"));
        // A null or empty part drops out together with the separator. One null side leaves the
        // other side alone, and an empty and a null side give an empty string.
        assertEquals("陆家嘴", AbCommissionUtils.mergeRegion(null, "陆家嘴", "-"));
        assertEquals("", AbCommissionUtils.mergeRegion("", null, "-"));
    }
}
