package com.kakao.topbroker.control.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.common.support.utils.AbUserCenter;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.kakao.finance.http.FinanceApiImpl;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityMyCompanyTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** The settings screen offers changing the trade password only to a broker who has set one. */
@RunWith(StubServerRunner.class)
public class SettingActivityTest {

    @After
    public void logOut() {
        AbUserCenter.clearAndOut();
        AbUserCenter.setUserExpired(true);
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void tradePasswordRowShowsOnceOneIsSet() throws Exception {
        ActivityMyCompanyTest.logIn();
        // the seeded broker has no trade password yet: set one as the trade-password screen does
        BaseBrokerApiManager api = BaseBrokerApiManager.getInstance();
        api.create(FinanceApiImpl.class).setPasswordPay(api.getJsonRequestBody("{\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}"))
                .toBlocking().first();

        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View trade = screen.findViewById(R.id.optv_modify_trade);
        for (int i = 0; i < 200 && trade.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, trade.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_line_trade).getVisibility());
        // no gesture (login) password is set, so its row stays hidden
        assertEquals(View.GONE, screen.findViewById(R.id.optv_modify_gesture).getVisibility());
    }
}
