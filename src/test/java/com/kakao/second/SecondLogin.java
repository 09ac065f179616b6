package com.kakao.second;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.bean.get.LoginInfoBean;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.topbroker.bean.version6.BrokerLoginCode;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.http.apimanage.UserApi;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** 测试用：经纪人以短信码登录到本机的服务端替身；等待主线程上的异步结果（主线程时钟随等待前进） */
public final class SecondLogin {
    private SecondLogin() {
    }

    public static void asBroker(String phone) {
        StubServer server = StubServer.startOnce();
        BaseBrokerApiManager api = BaseBrokerApiManager.getInstance();
        BrokerLoginCode code = new BrokerLoginCode();
        code.setAppcode("app_broker");
        code.setPhone(phone);
        api.create(IMineApi.class).sendBrokerLoginCode(code).compose(Transform.<Boolean>applyNormalTransform()).toBlocking().first();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", server.codeSentTo(phone));
        params.put("appcode", "app_broker");
        params.put("getLoginToken", "true");
        LoginInfoBean info = api.create(UserApi.class).Login(params)
                .compose(Transform.<LoginInfoBean>applyNormalTransform()).toBlocking().first().getData();
        AbUserCenter.saveLoginInfo(info);
        AbUserCenter.setLoginTag(true);
    }

    /** 登录状态是静态的：每个登录过的测试结束时退出，免得带到后面的测试 */
    public static void logOut() {
        AbUserCenter.clearAndOut();
        AbUserCenter.setUserExpired(true);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
