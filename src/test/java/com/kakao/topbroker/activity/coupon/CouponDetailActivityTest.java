package com.kakao.topbroker.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kakao.topbroker.R;
import com.kakao.topbroker.vo.CouponInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coupon details opened from a bean the caller holds: the rows the status calls for show, filled. */
@RunWith(RobolectricTestRunner.class)
public class CouponDetailActivityTest {

    @Test
    public void paidCouponShowsOrderRowsAndHidesApplyTime() {
        CouponInfoBean bean = new Gson().fromJson("{\"customerUserName\":\"王先生\",\"customerAmount\":300,"
                + "\"voucherAmount\":200,\"voucherStatus\":\"customer_pay\",\"createTime\":\"2024-01-02\","
                + "\"orderCreateTime\":\"2024-01-03\",\"orderNo\":\"NO123\"}", CouponInfoBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class);
        intent.putExtra("coupon_info", bean);
        CouponDetailActivity activity = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();

        assertEquals("王先生", ((TextView) activity.findViewById(R.id.tv_customer_name)).getText().toString());
        assertEquals("NO123", ((TextView) activity.findViewById(R.id.tv_order_no)).getText().toString());
        assertTrue(activity.findViewById(R.id.tv_order_no).isShown());
        assertFalse(activity.findViewById(R.id.tv_apply_time).isShown());
    }
}
