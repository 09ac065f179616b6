/*
 * Opens the coupon details screen in two ways and checks what it fills in. The first test passes a
 * bean parsed from JSON as the coupon_info extra, with no login. The second adds a coupon through
 * the server API, opens the screen with only the returned id, and waits for the building and
 * customer to load.
 */
package com.kakao.topbroker.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorvono.dorvono.component.http.KKHttpResult;
import com.google.gson.Gson;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.customer.BrokerSession;
import com.kakao.topbroker.http.apiInterface.KberApiManager;
import com.kakao.topbroker.vo.AddCouponParam;
import com.kakao.topbroker.vo.CouponInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The coupon details opened from a bean the caller holds: the rows the status calls for show, filled; opened by
 * its id (the IM order card), the coupon names its village and customer.
 */
public class CouponDetailActivityTest extends LoggedInBrokerTest {

    @Test
    public void paidCouponShowsOrderRowsAndHidesApplyTime() {
        // voucherStatus customer_pay is the status whose order rows must show and whose apply time
        // must be hidden.
        CouponInfoBean bean = new Gson().fromJson("{\"customerUserName\":\"王先生\",\"customerAmount\":300,"
                + "\"voucherAmount\":200,\"voucherStatus\":\"customer_pay\",\"createTime\":\"2024-01-02\","
                + "\"orderCreateTime\":\"2024-01-03\",\"orderNo\":\"NO123\"}", CouponInfoBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class);
        intent.putExtra("coupon_info", bean);
        CouponDetailActivity activity = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();

        assertEquals("王先生", ((TextView) activity.findViewById(R.id.tv_customer_name)).getText().toString());
        assertEquals("NO123", ((TextView) activity.findViewById(R.id.tv_order_no)).getText().toString());
        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(activity.findViewById(R.id.tv_order_no).isShown());
        assertFalse(activity.findViewById(R.id.tv_apply_time).isShown());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void couponOpenedByItsIdNamesItsVillageAndCustomer() throws Exception {
        AppLogin.logIn("13800000001");
        AddCouponParam coupon = new AddCouponParam();
        coupon.setCustomerUserId(BrokerSession.addCustomer("冯先生", "13711118888"));
        coupon.setBuildingId(801);
        coupon.setBuildingNo("7");
        coupon.setHouseUnit("1");
        coupon.setHouseNo("903");
        // -1 marks no answer yet; a failure sets 0, so the wait below ends instead of running its
        // full 10 seconds.
        int[] id = {-1};
        KberApiManager.getInstance().addCoupon(coupon).subscribe(
                added -> id[0] = ((KKHttpResult<Integer>) added).getData(), failed -> id[0] = 0);
        Screens.waitFor(() -> id[0] >= 0);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        CouponDetailActivity.start(chat, id[0]);
        // Builds the details screen from the intent that start sent, which carries the id.
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        TextView building = detail.findViewById(R.id.tv_building_name);
        // The details load asynchronously by id, so the looper runs until the building name is
        // filled.
        Screens.waitFor(() -> building.getText().length() > 0);
        // The expected text joins building 801's name with building 7, unit 1 and house 903, as
        // set on the coupon above.
        assertEquals("文鼎苑7栋1单元903", building.getText().toString());
        assertEquals("冯先生", ((TextView) detail.findViewById(R.id.tv_customer_name)).getText().toString());
    }
}
