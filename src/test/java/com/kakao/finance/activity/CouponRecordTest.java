/*
 * Logs a broker in, opens the coupon record screen and waits for its RecyclerView to bind at least
 * two rows. It then checks the order, customer names and status labels of those rows, and that
 * tapping a row starts the coupon detail screen. The row helper reads a TextView from a child that
 * is already laid out, so it only reaches rows currently attached to the list.
 */
package com.kakao.finance.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.activity.coupon.CouponDetailActivity;
import com.kakao.topbroker.activity.coupon.CouponRecordActivity;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The broker's coupon (voucher) record: the stand-in's vouchers of this broker, newest first. */
public class CouponRecordTest extends LoggedInBrokerTest {

    /**
     * getChildAt returns attached views in layout order, not adapter positions, so index 0 is the
     * topmost visible row; an index past the attached children gives null and the findViewById
     * call then throws a NullPointerException.
     */
    private static TextView row(RecyclerView list, int index, int id) {
        return list.getChildAt(index).findViewById(id);
    }

    @Test
    public void recordListsTheBrokersVouchersAndOpensOne() throws Exception {
        AppLogin.logIn("13800000009");
        CouponRecordActivity screen = Robolectric.buildActivity(CouponRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.xRecyclerView);
        // Loading is asynchronous, so the test polls until two rows exist and the first carries a
        // name view; asserting straight after setup could run before the rows are bound.
        waitFor(() -> list.getChildCount() >= 2 && row(list, 0, R.id.tv_customer_name) != null);
        assertEquals("陈静", row(list, 0, R.id.tv_customer_name).getText().toString());
        // Status texts are compared against string resources rather than literals, so rewording
        // the resource files does not break the test.
        assertEquals(screen.getString(R.string.tb_earnest_money_order_state_not_pay), row(list, 0, R.id.tv_status).getText().toString());
        assertEquals("刘洋", row(list, 1, R.id.tv_customer_name).getText().toString());
        assertEquals(screen.getString(R.string.coupon_finished), row(list, 1, R.id.tv_status).getText().toString());

        list.getChildAt(1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
