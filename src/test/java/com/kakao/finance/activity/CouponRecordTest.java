package com.kakao.finance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.AbUserCenter;
import com.kakao.topbroker.activity.coupon.CouponDetailActivity;
import com.kakao.topbroker.activity.coupon.CouponRecordActivity;
import com.telsarel.broker.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** The broker's coupon (voucher) record: the stand-in's vouchers of this broker, newest first. */
@RunWith(StubServerRunner.class)
public class CouponRecordTest {

    @After
    public void logOut() {
        AbUserCenter.clearAndOut();
        AbUserCenter.setUserExpired(true);
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    private static TextView row(RecyclerView list, int index, int id) {
        return list.getChildAt(index).findViewById(id);
    }

    @Test
    public void recordListsTheBrokersVouchersAndOpensOne() throws Exception {
        GesturePatternTest.logIn("+8613800000009");
        CouponRecordActivity screen = Robolectric.buildActivity(CouponRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.xRecyclerView);
        for (int i = 0; i < 200 && (list.getChildCount() < 2 || row(list, 0, R.id.tv_customer_name) == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("陈静", row(list, 0, R.id.tv_customer_name).getText().toString());
        assertEquals(screen.getString(R.string.tb_earnest_money_order_state_not_pay), row(list, 0, R.id.tv_status).getText().toString());
        assertEquals("刘洋", row(list, 1, R.id.tv_customer_name).getText().toString());
        assertEquals(screen.getString(R.string.coupon_finished), row(list, 1, R.id.tv_status).getText().toString());

        list.getChildAt(1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
