package com.kakao.topbroker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.bean.get.LoginInfoBean;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.common.support.view.FormView;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.version6.BrokerLoginCode;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.http.apimanage.UserApi;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** The shop name on the broker's card, set from its screen and stored by the stand-in server. */
@RunWith(StubServerRunner.class)
public class ActivityMyCompanyTest {
    private static final String PHONE = "+8613800000001";

    @After
    public void logOut() {
        AbUserCenter.clearAndOut();
        AbUserCenter.setUserExpired(true);
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    /** logs the seeded broker in with a sent code and stores the session as the log-in screen does */
    public static void logIn() {
        StubServer server = StubServer.startOnce();
        BaseLibConfig.appName = "broker"; // OkHttp takes only ASCII header values (see GatewayCallsTest)
        BaseBrokerApiManager api = BaseBrokerApiManager.getInstance();
        BrokerLoginCode ask = new BrokerLoginCode();
        ask.setPhone(PHONE);
        ask.setAppcode("app_broker");
        api.create(IMineApi.class).sendBrokerLoginCode(ask).compose(Transform.<Boolean>applyNormalTransform()).toBlocking().first();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", PHONE);
        params.put("code", server.codeSentTo(PHONE));
        params.put("appcode", "app_broker");
        LoginInfoBean login = api.create(UserApi.class).Login(params)
                .compose(Transform.<LoginInfoBean>applyNormalTransform()).toBlocking().first().getData();
        AbUserCenter.setAccessToken(login.getAccessToken());
        AbUserCenter.setLoginTag(true);
        AbUserCenter.setUserInfo("{\"brokerId\":1001,\"brokerName\":\"王晓明\",\"phone\":\"13800000001\"}");
        AbUserCenter.setUserExpired(true);
    }

    @Test
    public void shopNameIsSavedOnTheServerAndInTheStoredUser() throws Exception {
        logIn();
        ActivityMyCompany screen = Robolectric.buildActivity(ActivityMyCompany.class).setup().get();
        FormView shop = screen.findViewById(R.id.form_shop);

        shop.setContent("");
        screen.findViewById(R.id.tv_affirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写门店名称", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        shop.setContent("西湖店");
        screen.findViewById(R.id.tv_affirm).performClick();
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals("西湖店", AbUserCenter.getUser().getCardShopName());
        assertEquals("西湖店", BaseBrokerApiManager.getInstance().create(IMineApi.class).getBroker()
                .compose(Transform.<BrokerDetailBean>applyNormalTransform())
                .toBlocking().first().getData().getCardShopName());
    }
}
