/*
 * Checks under Robolectric that the login, register, complete-info, profile, settings, city-list,
 * preference and new-password screens lay out on a 1080x1920 window with their fields and words
 * visible. Each screen is built and settled by laidOut. Single views are then checked with
 * assertShows, which measures bounds against that same 1080x1920 frame. assertTitleBar combines
 * three assertShows calls with position checks on the header bar. assertReadable compares a text's
 * colour with the nearest opaque fill behind it. Because a screen's requests answer in the
 * background, every screen gets a short pause and a main-looper idle before anything is measured.
 */
package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.layOut;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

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
        // setup() takes the activity through create, start and resume, so its views exist before
        // the pause and layout below.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // The fixed 300 ms gives background replies time to post; a reply slower than that would
        // land after layout and be missed by the assertions.
        Thread.sleep(300); // its requests answer
        // Runs the callbacks those replies posted to the main looper, so their text is already in
        // the views when they are measured.
        shadowOf(Looper.getMainLooper()).idle();
        // Measures and lays out the whole decor view, so the widths, heights and window positions
        // read by assertShows are real rather than zero.
        layOut(screen.getWindow().getDecorView());
        return screen;
    }

    /** the view has a size and lies on the screen; each word shows in it */
    public static void assertShows(View view, String... words) {
        // Filled by getLocationInWindow with the view's left and top in window pixels.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view passes only when it is shown, has a non-zero size and lies wholly inside 0..1080
        // by 0..1920. At x 1000 with width 100 it fails, since 1000 + 100 > 1080. The message
        // carries the position, so a failure tells where the view landed.
        assertTrue(view + " shown at " + at[0] + "," + at[1], view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= 1080 && at[1] + view.getHeight() <= 1920);
        // Each word is matched separately through Screens.shows; with no words given, only the
        // bounds check applies.
        for (String word : words) {
            assertTrue(word, Screens.shows(view, word));
        }
    }

    /** the text stands out from the first opaque fill behind it (contrast at least 3:1) */
    public static void assertReadable(TextView text) {
        // White is kept when no view from the text up to the root has an opaque colour fill.
        int fill = Color.WHITE;
        // Walks from the text view itself up through each parent that is a View, stopping at the
        // first parent that is not one.
        for (View behind = text; behind != null; behind = behind.getParent() instanceof View ? (View) behind.getParent() : null) {
            Drawable background = behind.getBackground();
            // Only a ColorDrawable, or a GradientDrawable with a colour state list, yields a
            // colour. Any other background, or none, gives null and the walk goes on upward.
            Integer color = background instanceof ColorDrawable ? Integer.valueOf(((ColorDrawable) background).getColor())
                    : background instanceof GradientDrawable && ((GradientDrawable) background).getColor() != null
                    ? Integer.valueOf(((GradientDrawable) background).getColor().getDefaultColor()) : null;
            // A translucent fill is passed over, since what shows through it is unknown; the first
            // fully opaque one ends the walk.
            if (color != null && Color.alpha(color) == 255) {
                fill = color;
                break;
            }
        }
        // OR-ing 0xFF000000 judges the text colour at full opacity, ignoring any fade in it. The
        // fill is always opaque here, as calculateContrast needs. For example, grey 0x777777 on
        // white gives about 4.48, which passes the threshold of 3.
        assertTrue(text.getText() + " on " + Integer.toHexString(fill),
                ColorUtils.calculateContrast(text.getCurrentTextColor() | 0xFF000000, fill) >= 3);
    }

    /** the HeadTitle bar as one row on top: back at the left, the title centred */
    static void assertTitleBar(Activity screen, String title) {
        View back = screen.findViewById(R.id.title_tbBackBtn);
        View titled = screen.findViewById(R.id.title_tbTitleTv);
        // The bar is taken as the title's direct parent, so the title text must stay an immediate
        // child of the bar.
        View bar = (View) titled.getParent();
        assertShows(bar);
        assertShows(back);
        assertShows(titled, title);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The bar must start within the top 100 pixels and be at most 200 tall, which fails a
        // title pushed down or stacked over a second row.
        assertTrue("one bar on top: " + at[1] + " " + bar.getHeight(), at[1] < 100 && bar.getHeight() <= 200);
        // getLeft, getTop and getBottom are relative to the back button's own parent. They are
        // compared with the bar's height, so the button must start within 60 pixels of that left
        // edge and fit inside the bar.
        assertTrue("back at the left", back.getLeft() < 60 && back.getTop() >= 0 && back.getBottom() <= bar.getHeight());
        // The title's centre must lie within 20 pixels of 540, half the 1080 width; a title with
        // left 400 and width 300 centres at 550 and passes.
        assertTrue("title centred", Math.abs(titled.getLeft() + titled.getWidth() / 2 - 540) < 20);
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

        // EXTRA_IS_FROM_LOGIN set to true opens the screen in the state it has when reached from
        // login, which is the state whose title bar is checked below.
        ActivityCompleteInfo info = laidOut(ActivityCompleteInfo.class, new Intent().putExtra(ActivityCompleteInfo.EXTRA_IS_FROM_LOGIN, true));
        assertShows(info.findViewById(R.id.et_name));
        assertShows(info.findViewById(R.id.rl_choose_city), "所在城市");
        assertShows(info.findViewById(R.id.btn_submit), "提交");
        assertTitleBar(info, "完善资料");

        MaintainDialogActivity maintenance = laidOut(MaintainDialogActivity.class, new Intent());
        assertShows(maintenance.findViewById(R.id.dialog_button_ok), "确定");
    }

    @Test
    public void accountAndSettingsRowsShowWithTheirTitles() throws Exception {
        // Logs the seeded phone in first, so the profile rows below hold that broker's name and
        // city.
        AppLogin.logIn("13800000001");
        ActivityMyInformation profile = laidOut(ActivityMyInformation.class, new Intent());
        assertShows(profile.findViewById(R.id.layout_name), "姓名", "王晓明");
        assertShows(profile.findViewById(R.id.op_city), "所在城市", "杭州");
        assertShows(profile.findViewById(R.id.op_more), "更多信息");
        assertShows(profile.findViewById(R.id.tv_exit), "退出登录");
        // the WeChat row opens the contact pop: cancel, title and confirm with their words, each field with its hint
        profile.findViewById(R.id.op_weixin_number).performClick();
        // The application's latest popup window is the one the click just opened. Its content is
        // laid out on its own, because a popup is not part of the activity's decor view.
        PopupWindow pop = shadowOf(profile.getApplication()).getLatestPopupWindow();
        layOut(pop.getContentView());
        assertShows(pop.getContentView().findViewById(R.id.tv_close), "取消");
        assertShows(pop.getContentView().findViewById(R.id.tv_title), "联系方式");
        assertShows(pop.getContentView().findViewById(R.id.tv_commit), "确定");
        for (int field : new int[] {R.id.edt_wechat, R.id.edt_email, R.id.edt_qq_num}) {
            assertShows(pop.getContentView().findViewById(field));
            // Each field must carry a hint of at least one character, so an empty field still says
            // what it is for.
            assertTrue(((EditText) pop.getContentView().findViewById(field)).getHint().length() > 0);
        }
        pop.dismiss();

        SettingActivity settings = laidOut(SettingActivity.class, new Intent());
        assertShows(settings.findViewById(R.id.optv_modify_pwd), "修改登录密码");
        assertShows(settings.findViewById(R.id.optv_pf_set), "工作偏好");
        assertShows(settings.findViewById(R.id.optv_about), "关于我们");
        ((com.common.component.optionview.OptionsView) settings.findViewById(R.id.optv_about)).getRightTvParent().performClick();
        // getNextStartedActivity returns, and removes from the queue, the intent that the click
        // started; laidOut builds the about screen from it.
        assertTitleBar(laidOut(ActivityAboutTops.class, shadowOf(settings).getNextStartedActivity()), "关于我们");

        ActivityCityListSelect cities = laidOut(ActivityCityListSelect.class, new Intent());
        ListView list = cities.findViewById(R.id.sortlist);
        // The cities arrive after the screen is first laid out, so the test waits for at least one
        // row and then lays the window out again to give the new rows sizes.
        Screens.waitFor(() -> list.getAdapter().getCount() > 0);
        layOut(cities.getWindow().getDecorView());
        assertShows(list, "杭州");
        // More than 960 pixels, half of 1920, shows that the list takes the rest of the screen
        // rather than a small fixed height.
        assertTrue("the city list fills the screen below its search", list.getHeight() > 1920 / 2);

        PreferenceIndexActivity preferences = laidOut(PreferenceIndexActivity.class, new Intent());
        assertShows(preferences.findViewById(R.id.op_pf_city), "关注城市");

        ActivityNewPassword password = laidOut(ActivityNewPassword.class, new Intent());
        assertShows(password.findViewById(R.id.edt_code));
        assertShows(password.findViewById(R.id.edt_password));
        assertShows(password.findViewById(R.id.btn_submit), "确定");
    }
}
