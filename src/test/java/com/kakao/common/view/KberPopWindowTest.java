package com.kakao.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.support.utils.AbUserCenter;
import com.google.gson.Gson;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityMyCompanyTest;
import com.kakao.topbroker.bean.version6.TodoKber;
import com.obratro.im.activity.IMActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/**
 * 抢单弹窗：显示客户需求和倒计时，接单成功后进入与客户的聊天
 */
@RunWith(StubServerRunner.class)
public class KberPopWindowTest {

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
    public void takingTheOrderOpensTheChatWithTheCustomer() throws Exception {
        ActivityMyCompanyTest.logIn();
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TodoKber kber = new Gson().fromJson("{\"id\":7002,\"consumerNimAccount\":\"customer_k\",\"consumerNickName\":\"刘女士\","
                + "\"prefType\":2,\"priceLabel\":\"300-400万\",\"invalidTime\":30}", TodoKber.class);
        KberPopWindow pop = new KberPopWindow(activity);
        pop.setDataAndShow(activity, kber);

        TextView submit = pop.getContentView().findViewById(R.id.tv_submit);
        assertEquals("刘女士", ((TextView) pop.getContentView().findViewById(R.id.tv_name)).getText().toString());
        submit.performClick();
        Intent chat = null;
        for (int i = 0; i < 200 && chat == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            chat = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(IMActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("customer_k", chat.getStringExtra("account"));
        assertFalse(pop.isShowing());
    }
}
