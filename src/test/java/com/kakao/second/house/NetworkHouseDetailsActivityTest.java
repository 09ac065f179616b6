package com.kakao.second.house;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.kakao.second.SecondHouses;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 全网房源详情（topbroker://networkHouse 链接）：售价、面积按房源的单位，首付与月供由售价算出 */
public class NetworkHouseDetailsActivityTest extends LoggedInBrokerTest {

    @Test
    public void theLinkShowsPriceAreaAndLoanOfTheHouse() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityWebView.checkUrl(host, "topbroker://networkHouse/secondHouse/detail?houseId=9101&houseType=1&sourceId=1"));
        NetworkHouseDetailsActivity detail = SecondHouses.next(host);
        TextView name = detail.findViewById(R.id.house_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("文鼎花园", name.getText().toString());
        assertEquals("395.0万元", ((TextView) detail.findViewById(R.id.tv_price_content)).getText().toString());
        assertEquals("76.0㎡", ((TextView) detail.findViewById(R.id.tv_area)).getText().toString());
        assertEquals("首付30%：118.5万，月供：14675元", ((TextView) detail.findViewById(R.id.tv_loan_info)).getText().toString());
    }
}
