package com.kakao.topbroker.control.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.bean.get.LoginInfoBean;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.component.http.Transform;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.BrokerLoginCode;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.http.apimanage.UserApi;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** 选择客户：登录后的经纪人打开页面，列表取自服务端该经纪人的客户 */
@RunWith(StubServerRunner.class)
public class CustomerSelectActivityTest {

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    @Test
    public void listsTheBrokersCustomersFromTheServer() throws Exception {
        StubServer server = StubServer.startOnce();
        BaseBrokerApiManager api = BaseBrokerApiManager.getInstance();
        BrokerLoginCode code = new BrokerLoginCode();
        code.setAppcode("app_broker");
        code.setPhone("+8613800000001");
        api.create(IMineApi.class).sendBrokerLoginCode(code).compose(Transform.<Boolean>applyNormalTransform()).toBlocking().first();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", "+8613800000001");
        params.put("code", server.codeSentTo("+8613800000001"));
        params.put("appcode", "app_broker");
        params.put("getLoginToken", "true");
        LoginInfoBean info = api.create(UserApi.class).Login(params)
                .compose(Transform.<LoginInfoBean>applyNormalTransform()).toBlocking().first().getData();
        AbUserCenter.saveLoginInfo(info);
        AbUserCenter.setLoginTag(true);

        CustomerSelectActivity activity = Robolectric.buildActivity(CustomerSelectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.ry_customer_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_customer_name);
        assertTrue("陈先生刘女士".contains(name.getText()));
    }
}
