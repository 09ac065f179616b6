package com.telnono.main.baseplatform.util;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.common.bean.get.LoginInfoBean;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.google.gson.reflect.TypeToken;
import com.kakao.topbroker.utils.ConfigMe;
import com.lidroid.xutils.http.client.HttpRequest;
import com.telnono.main.baseplatform.vo.KResponseResult;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/**
 * The legacy request path (HttpNewUtils, KResponseResult, handler messages) of the password log-in
 * against the stand-in server.
 */
@RunWith(StubServerRunner.class)
public class LegacyGatewayTest {

    @Before
    public void setUp() {
        StubServer.startOnce();
        // what AbUserCenter hands the base library once it is in the build (logged out here)
        BaseLibConfig.mExtPluginImpl = new BaseLibConfig.IExtPlugin() {
            public String getAccessToken() {
                return "";
            }

            public String getUserToken() {
                return "";
            }

            public String getGeolocation() {
                return "";
            }

            public boolean getLoginTag() {
                return false;
            }
        };
        // OkHttp takes only ASCII header values (see GatewayCallsTest)
        BaseLibConfig.appName = "broker";
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    /** posts the log-in form the way BLoginActivityF does and waits for the handler's message */
    private KResponseResult<LoginInfoBean> passwordLogin(String loginName, String md5) throws InterruptedException {
        final KResponseResult[] answer = new KResponseResult[1];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            answer[0] = (KResponseResult) msg.obj;
            return true;
        });
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("password", md5);
        params.put("getLoginToken", "true");
        // a screen as the context, as the log-in screen is: server messages are toasted on it
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new HttpNewUtils(screen, params, HttpRequest.HttpMethod.POST,
                ConfigMe.getInstance().oauthLogin, 1, handler,
                new TypeToken<KResponseResult<LoginInfoBean>>() {}.getType()).httpRequest(true);
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void passwordLogInAndItsErrorMessage() throws InterruptedException {
        KResponseResult<LoginInfoBean> ok = passwordLogin("+86 13800000002", "e10adc3949ba59abbe56e057f20f883e");
        assertEquals(0, ok.getCode());
        assertEquals("1002", ok.getData().getBrokerID());

        KResponseResult<LoginInfoBean> wrong = passwordLogin("+86 13800000002", "25d55ad283aa400af464c76d713c07ad");
        assertEquals(-1, wrong.getCode());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
