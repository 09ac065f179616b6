package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.layOut;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.activity.ActivityCityListSelect;
import com.kakao.topbroker.control.main.activity.MaintainDialogActivity;
import com.kakao.topbroker.control.mine.activity.PreferenceIndexActivity;
import com.kakao.topbroker.control.mine.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The forms and lists of the login, account and settings screens show on a 1080x1920 screen, with the words of what is tapped. */
public class AccountScreensTest extends LoggedInBrokerTest {

    /** the screen laid out on 1080x1920 */
    static <T extends Activity> T laidOut(Class<T> type, Intent intent) throws InterruptedException {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Thread.sleep(300); // its requests answer
        shadowOf(Looper.getMainLooper()).idle();
        layOut(screen.getWindow().getDecorView());
        return screen;
    }

    /** the view has a size and lies on the screen; each word shows in it */
    public static void assertShows(View view, String... words) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " shown at " + at[0] + "," + at[1], view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= 1080 && at[1] + view.getHeight() <= 1920);
        for (String word : words) {
            assertTrue(word, Screens.shows(view, word));
        }
    }

    @Test
    public void startAndLoginFormsShow() throws Exception {
        BaseLibConfig.appName = "broker"; // OkHttp takes only ASCII header values (see GatewayCallsTest)
        ActivityLogin login = laidOut(ActivityLogin.class, new Intent());
        assertShows(login.findViewById(R.id.edt_phone));
        assertShows(login.findViewById(R.id.edt_code));
        assertShows(login.findViewById(R.id.tv_code), "获取验证码");
        assertShows(login.findViewById(R.id.btn_login), "登录");
        assertShows(login.findViewById(R.id.tv_change_login), "密码登录");

        ActivityRegister register = laidOut(ActivityRegister.class, new Intent());
        assertShows(register.findViewById(R.id.edt_phone));
        assertShows(register.findViewById(R.id.edt_code));
        assertShows(register.findViewById(R.id.btn_register), "注册");

        ActivityCompleteInfo info = laidOut(ActivityCompleteInfo.class, new Intent().putExtra(ActivityCompleteInfo.EXTRA_IS_FROM_LOGIN, true));
        assertShows(info.findViewById(R.id.et_name));
        assertShows(info.findViewById(R.id.rl_choose_city), "所在城市");
        assertShows(info.findViewById(R.id.btn_submit), "提交");

        MaintainDialogActivity maintenance = laidOut(MaintainDialogActivity.class, new Intent());
        assertShows(maintenance.findViewById(R.id.dialog_button_ok), "确定");
    }

    @Test
    public void accountAndSettingsRowsShowWithTheirTitles() throws Exception {
        AppLogin.logIn("13800000001");
        ActivityMyInformation profile = laidOut(ActivityMyInformation.class, new Intent());
        assertShows(profile.findViewById(R.id.layout_name), "姓名", "王晓明");
        assertShows(profile.findViewById(R.id.op_city), "所在城市", "杭州");
        assertShows(profile.findViewById(R.id.op_more), "更多信息");
        assertShows(profile.findViewById(R.id.tv_exit), "退出登录");

        SettingActivity settings = laidOut(SettingActivity.class, new Intent());
        assertShows(settings.findViewById(R.id.optv_modify_pwd), "修改登录密码");
        assertShows(settings.findViewById(R.id.optv_pf_set), "工作偏好");
        assertShows(settings.findViewById(R.id.optv_about), "关于我们");

        ActivityCityListSelect cities = laidOut(ActivityCityListSelect.class, new Intent());
        ListView list = cities.findViewById(R.id.sortlist);
        Screens.waitFor(() -> list.getAdapter().getCount() > 0);
        layOut(cities.getWindow().getDecorView());
        assertShows(list, "杭州");
        assertTrue("the city list fills the screen below its search", list.getHeight() > 1920 / 2);

        PreferenceIndexActivity preferences = laidOut(PreferenceIndexActivity.class, new Intent());
        assertShows(preferences.findViewById(R.id.op_pf_city), "关注城市");

        ActivityNewPassword password = laidOut(ActivityNewPassword.class, new Intent());
        assertShows(password.findViewById(R.id.edt_code));
        assertShows(password.findViewById(R.id.edt_password));
        assertShows(password.findViewById(R.id.btn_submit), "确定");
    }
}
