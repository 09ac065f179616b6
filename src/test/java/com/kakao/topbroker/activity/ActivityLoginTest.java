package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.kakao.common.vo.TopLocation;
import com.kakao.topbroker.R;
import com.kakao.topbroker.fragment.LoginPasswordFragment;
import com.kakao.topbroker.fragment.LoginWithCodeFragment;
import com.kakao.topbroker.widget.MySimpleDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obratro.im.TIClientHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubServerRunner;

/** Logging in from the login screen: with a code sent to the phone, with the password (a simple one offered a change), and a new phone that completes its info;
 *  logging out from the profile forgets the broker. */
@RunWith(StubServerRunner.class)
public class ActivityLoginTest {
    private static final String PHONE = "13800000001";

    @Before
    @After
    public void logOut() throws Exception {
        // let a login still on its way (a test's last calls) land before logging out
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        AbUserCenter.clearAndOut();
        AbUserCenter.setUserExpired(true);
    }

    @AfterClass
    public static void stop() {
        StubServer.stop();
    }

    static View page(ActivityLogin screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** types the phone, asks for a code and logs in with the code this request sent (not an older one to the phone) */
    static void logInWithCode(StubServer server, ActivityLogin screen, String phone) throws Exception {
        View page = page(screen, LoginWithCodeFragment.class);
        ((EditText) page.findViewById(R.id.edt_phone)).setText(phone);
        page.findViewById(R.id.tv_code).performClick();
        // the countdown starts once the stand-in has answered that it sent the code
        waitFor(() -> !page.findViewById(R.id.tv_code).isEnabled());
        ((EditText) page.findViewById(R.id.edt_code)).setText(server.codeSentTo("+86" + phone));
        page.findViewById(R.id.img_select).performClick();
        page.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void codeLoginLogsTheBrokerIn() throws Exception {
        StubServer server = StubServer.startOnce();
        BaseLibConfig.appName = "broker";
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        logInWithCode(server, screen, PHONE);
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AbUserCenter.getLoginTag());
        assertEquals("1001", AbUserCenter.getBrokerID());
    }

    @Test
    public void logOutFromTheProfileForgetsTheBroker() throws Exception {
        AppLogin.logIn(PHONE);
        // 个人资料's 退出登录, confirmed
        ActivityMyInformation profile = Robolectric.buildActivity(ActivityMyInformation.class).setup().get();
        profile.findViewById(R.id.tv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_material_positive).performClick();

        assertFalse(AbUserCenter.getLoginTag());
        assertEquals("", AbUserCenter.getBrokerID());
        // the city falls back to the default, not to the city of the broker who left (杭州)
        assertEquals("上海", AbUserCenter.getCityName());
    }

    @Test
    public void codeLoginNeedsTheAgreement() {
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        View page = page(screen, LoginWithCodeFragment.class);
        ((EditText) page.findViewById(R.id.edt_phone)).setText(PHONE);
        ((EditText) page.findViewById(R.id.edt_code)).setText("123456");
        page.findViewById(R.id.btn_login).performClick();
        assertEquals("请先同意用户使用协议！", ShadowToast.getTextOfLatestToast());
        assertFalse(AbUserCenter.getLoginTag());
    }

    /** the seeded broker logs in with his simple password: a dialog offers changing it first */
    private static ActivityLogin logInWithSimplePassword() throws Exception {
        StubServer.startOnce();
        BaseLibConfig.appName = "broker";
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        page(screen, LoginWithCodeFragment.class).findViewById(R.id.tv_change_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = page(screen, LoginPasswordFragment.class);
        ((EditText) page.findViewById(R.id.edt_phone)).setText(PHONE);
        ((EditText) page.findViewById(R.id.edt_password)).setText("123456");
        page.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MySimpleDialog);
        return screen;
    }

    @Test
    public void simplePasswordIsOfferedAChangeBeforeLogin() throws Exception {
        logInWithSimplePassword();

        // "not now" goes on with the login
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AbUserCenter.getLoginTag());
    }

    @Test
    public void wrongPasswordLeavesTheBrokerLoggedOut() throws Exception {
        StubServer.startOnce();
        // starts logged out whatever an earlier test class of this JVM left behind
        AbUserCenter.clearAndOut();
        BaseLibConfig.appName = "broker";
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        page(screen, LoginWithCodeFragment.class).findViewById(R.id.tv_change_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = page(screen, LoginPasswordFragment.class);
        ((EditText) page.findViewById(R.id.edt_phone)).setText(PHONE);
        ((EditText) page.findViewById(R.id.edt_password)).setText("a1b2c3d4");
        page.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AbUserCenter.getLoginTag());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void newPhoneCompletesItsInfoWithTheCityItPicks() throws Exception {
        StubServer server = StubServer.startOnce();
        BaseLibConfig.appName = "broker";
        ActivityLogin screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        logInWithCode(server, screen, "13900000077");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityCompleteInfo.class.getName(), next.getComponent().getClassName());

        ActivityCompleteInfo info = Robolectric.buildActivity(ActivityCompleteInfo.class, next).setup().get();
        ((EditText) info.findViewById(R.id.et_name)).setText("赵六");
        TextView city = info.findViewById(R.id.tv_city_name);
        waitFor(() -> city.getText().length() > 0); // the located city (the stand-in's fix: 上海)
        info.findViewById(R.id.rl_choose_city).performClick();
        // the city list offers cities; picking one needs no broker yet
        AppLogin.pickCity(info, "南京");
        assertEquals("南京", city.getText().toString());
        // a fix that comes in after the pick leaves the picked city
        info.locationCityHelper.onLocationChanged(TopLocation.createFromJSONString("{\"latitude\":31.23,\"longitude\":121.474}"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("南京", city.getText().toString());

        info.findViewById(R.id.btn_submit).performClick();
        waitFor(info::isFinishing);
        assertTrue(info.isFinishing());
        assertEquals("赵六", AbUserCenter.getUser().getBrokerName());
        assertEquals("南京", AbUserCenter.getUser().getCityName());
        assertEquals(120, AbUserCenter.getUser().getCityId());
        // stored as the seeded brokers are: the number, its country code apart
        assertEquals("13900000077", AbUserCenter.getUser().getPhone());
        // the new broker's IM account: the IM client is logged in with it
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        TIClientHelper.getInstance().logout();
    }

    @Test
    public void simplePasswordChangedNowOpensTheNewPasswordScreen() throws Exception {
        ActivityLogin screen = logInWithSimplePassword();

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityNewPassword.class.getName(), next.getComponent().getClassName());
        ActivityNewPassword change = Robolectric.buildActivity(ActivityNewPassword.class, next).setup().get();
        assertFalse(change.isFinishing());
        assertEquals(PHONE, ((TextView) change.findViewById(R.id.tv_phone)).getText().toString());
    }
}
