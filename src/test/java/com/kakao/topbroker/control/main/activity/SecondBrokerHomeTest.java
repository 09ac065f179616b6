package com.kakao.topbroker.control.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.common.support.utils.PreferencesUtil;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.control.main.fragment.NewMyFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** The second seeded broker's home loads without a "no data" answer, and the Mine tab's daily sign-in checks and signs. */
@RunWith(StubServerRunner.class)
public class SecondBrokerHomeTest {

    @After
    public void logOut() {
        AppLogin.logOut();
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 80; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theHomeLoadsAndTheMineTabSignsInOnceADay() throws Exception {
        AppLogin.logIn("13800000002");
        PreferencesUtil.getInstance().setSelectCityIdConf("112");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        settle();
        assertFalse(ShadowToast.showedToast("数据不存在"));

        // the Mine tab (HomeIndexActivity tab 4)
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewMyFragment mine = new NewMyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.setUserVisibleHint(true);
        settle();
        android.view.View sign = mine.getView().findViewById(R.id.tv_sign);
        assertEquals(1f, sign.getAlpha(), 0f);
        sign.performClick();
        settle();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0.5f, sign.getAlpha(), 0f);
    }
}
