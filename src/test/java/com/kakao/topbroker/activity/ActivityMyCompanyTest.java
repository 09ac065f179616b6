/*
 * Checks the shop name form on the company screen. An empty value is refused with a toast. A
 * filled value is saved both in the locally stored user and on the server, where it is read back
 * through the broker API. logIn is shared with other test classes that need the seeded broker.
 */
package com.kakao.topbroker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.FormView;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.http.apimanage.IMineApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The shop name on the broker's card, set from its screen and stored by the stand-in server. */
public class ActivityMyCompanyTest extends LoggedInBrokerTest {

    /** the seeded broker (1001) logged in on the login screen */
    public static void logIn() throws Exception {
        AppLogin.logIn("13800000001");
    }

    @Test
    public void shopNameIsSavedOnTheServerAndInTheStoredUser() throws Exception {
        logIn();
        ActivityMyCompany screen = Robolectric.buildActivity(ActivityMyCompany.class).setup().get();
        FormView shop = screen.findViewById(R.id.form_shop);

        // An empty name must be refused: after the main looper is idled, the toast is there and
        // the screen stays open.
        shop.setContent("");
        screen.findViewById(R.id.tv_affirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写门店名称", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        shop.setContent("西湖店");
        screen.findViewById(R.id.tv_affirm).performClick();
        // A filled name is saved asynchronously; the screen finishing marks the save as done.
        Screens.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("西湖店", AbUserCenter.getUser().getCardShopName());
        // toBlocking().first() waits for the server's reply, so this reads what the server holds
        // rather than the local copy.
        assertEquals("西湖店", BaseBrokerApiManager.getInstance().create(IMineApi.class).getBroker()
                .compose(Transform.<BrokerDetailBean>applyNormalTransform())
                .toBlocking().first().getData().getCardShopName());
    }
}
