package com.kakao.topbroker.control.mine.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.finance.http.FinanceApiImpl;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityMyCompanyTest;
import com.kakao.topbroker.activity.LoggedInBrokerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The settings screen offers changing the trade password only to a broker who has set one. */
public class SettingActivityTest extends LoggedInBrokerTest {

    @Test
    public void tradePasswordRowShowsOnceOneIsSet() throws Exception {
        ActivityMyCompanyTest.logIn();
        // the seeded broker has no trade password yet: set one as the trade-password screen does
        BaseBrokerApiManager api = BaseBrokerApiManager.getInstance();
        api.create(FinanceApiImpl.class).setPasswordPay(api.getJsonRequestBody("{\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}"))
                .toBlocking().first();

        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View trade = screen.findViewById(R.id.optv_modify_trade);
        waitFor(() -> trade.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, trade.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_line_trade).getVisibility());
        // no gesture (login) password is set, so its row stays hidden
        assertEquals(View.GONE, screen.findViewById(R.id.optv_modify_gesture).getVisibility());
    }
}
