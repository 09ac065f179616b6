/*
 * Exercises the home Mine tab for a seeded broker and for brokers made by AppLogin.newBroker. It
 * covers the module rows and the screens they open, achievements built from deals in the seed's
 * form, points, credit score and loan, the profile's city, changing the login account, contacting
 * service, work preferences and password. tab takes home through its delayed start-up by sleeping
 * and idling the main looper, then clicks a tab and draws frames so the pager moves. next turns
 * the start that home or another screen just recorded into a built activity of the expected type.
 * Several tests then read the server's state back through the broker API with blocking calls.
 */
package com.kakao.topbroker.control.main.fragment;

import static com.kakao.topbroker.control.Screens.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.component.optionview.OptionsView;
import com.common.support.view.DotView;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.dorvono.dorvono.component.http.Transform;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityChangeLoginAccount;
import com.kakao.topbroker.activity.ActivityCreditMark;
import com.kakao.topbroker.activity.ActivityMyInformation;
import com.kakao.topbroker.activity.AccountScreensTest;
import com.kakao.topbroker.activity.ActivityNewPassword;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.bean.get.BrokerDetailBean;
import com.kakao.topbroker.bean.get.PreferenceBean;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.credit.activity.CreditActivity;
import com.kakao.topbroker.control.credit.activity.CreditCompareActivity;
import com.kakao.topbroker.control.credit.activity.CreditLoanActivity;
import com.kakao.topbroker.control.credit.activity.RealNameAndLoanTest;
import com.kakao.topbroker.control.main.activity.ActivityCityListSelect;
import com.kakao.topbroker.control.main.activity.ActivityInviteAward;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.control.mine.activity.MyAchievementActivity;
import com.kakao.topbroker.control.mine.activity.PreferenceCityActivity;
import com.kakao.topbroker.control.mine.activity.PreferenceIndexActivity;
import com.kakao.topbroker.control.mine.activity.SettingActivity;
import com.kakao.topbroker.control.mine.activity.UnConfirmCommissionActivity;
import com.kakao.topbroker.control.recommend.activity.HideRecommendActivity;
import com.kakao.topbroker.http.apimanage.IMineApi;
import com.kakao.topbroker.utils.ConfigMe;
import com.kakao.topbroker.utils.DataString;
import com.obratro.im.activity.IMActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stubserver.StubServer;

/** The Mine tab of home, for a seeded broker and for new ones: its modules, the profile's city, settings, points, credit. */
public class NewMyFragmentTest extends LoggedInBrokerTest {

    /** home, after its delayed start-up, on the Mine tab */
    private static NewMyFragment mine(HomeIndexActivity home) throws InterruptedException {
        // Index 4 of the tab bar is the one holding NewMyFragment.
        return tab(home, 4, NewMyFragment.class);
    }

    /** home, after its delayed start-up, on its tab of this index */
    public static <T extends androidx.fragment.app.Fragment> T tab(HomeIndexActivity home, int index, Class<T> type) throws InterruptedException {
        // 100 rounds of 25 ms real sleep plus 40 ms of looper time, about 2.5 s real and 4 s of
        // looper time, let background work and home's delayed start-up finish before a tab is
        // tapped.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        // Laying out first gives the tab bar real children to click.
        layOut(home.getWindow().getDecorView());
        ((ViewGroup) home.findViewById(R.id.common_tab_layout)).getChildAt(index).performClick();
        // the pager scrolls to the tab over the frames drawn
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each, about 0.96 s of looper time, are each drawn so that
        // drawing-driven scrolling can advance.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home.getWindow().getDecorView().draw(frame);
        }
        // The fragment is matched by type among those the manager holds, not by position; with no
        // match an AssertionError names the type.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** the screen the activity has just started */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when no start was recorded or when it names another class. Each call consumes one
        // recorded start, so calls must follow the order of the taps.
        assertNotNull(type.getSimpleName() + " started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the recorded intent passes its extras, such as module, into the new
        // screen.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void everyBrokerReachesItsModulesFromTheTab() throws Exception {
        AppLogin.logIn("13800000002");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        NewMyFragment tab = mine(home);
        RecyclerView modules = tab.getView().findViewById(R.id.recycler_view);
        // The module list fills after a request, so the window is laid out only once the adapter
        // has items.
        Screens.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() > 0);
        layOut(home.getWindow().getDecorView());

        // Each of the three names must show in the module list before any row is used.
        for (String name : new String[]{"我的钱包", "我的业绩", "邀请奖励"}) {
            assertTrue(name, Screens.shows(modules, name));
        }
        AccountScreensTest.assertShows(rowOf(modules, "我的业绩"), "我的业绩");
        rowOf(modules, "我的业绩").performClick();
        MyAchievementActivity achievements = next(home, MyAchievementActivity.class);
        // the page gets the module list, with the broker's commission sums
        assertNotNull(achievements.getIntent().getSerializableExtra("module"));
        // he has no deals: under 暂无成交 a button, with its word, to recommend a customer (推荐客户)
        TextView fast = achievements.findViewById(R.id.tv_fast_recommend);
        assertTrue(Screens.waitFor(() -> {
            // Re-laying out on each check lets the empty-state text and the button appear once the
            // data arrives.
            layOut(achievements.getWindow().getDecorView());
            return fast.isShown() && Screens.shows(achievements.findViewById(R.id.recycler_done_confirm), "暂无成交，加油哦");
        }));
        assertEquals("快速推荐", fast.getText().toString());
        assertTrue(fast.getWidth() + "x" + fast.getHeight(), fast.getWidth() > 0 && fast.getHeight() > 0);
        fast.performClick();
        // The start after the 快速推荐 tap may come late, so recorded starts are read until one opens
        // HideRecommendActivity.
        assertTrue(Screens.waitFor(() -> Screens.opens(shadowOf(achievements).getNextStartedActivity(), HideRecommendActivity.class)));

        // Home's next recorded start comes from this tap, because next already consumed the
        // achievements start.
        rowOf(modules, "邀请奖励").performClick();
        next(home, ActivityInviteAward.class);
    }

    /** a deal as the seed holds one (data.json achievements), now the broker's, of this customer and day */
    private static JsonObject deal(JsonObject seeded, String brokerId, String customer, String day) {
        // deepCopy leaves the parsed seed unchanged, so all twelve deals start from the same
        // template.
        JsonObject deal = seeded.deepCopy();
        deal.addProperty("brokerId", brokerId);
        deal.addProperty("customerName", customer);
        // The day is given a fixed time of 10:00:00 to match the seed's date-time form.
        deal.addProperty("addTime", day + " 10:00:00");
        return deal;
    }

    @Test
    public void myAchievementsShowTheDealsAndTheStepsOfThoseToConfirm() throws Exception {
        String broker = AppLogin.newBroker("13900000148", "卫十一", "杭州");
        // his deals in the seed's form: the seed's settled one, and eleven to confirm (more than the page's ten)
        JsonArray seeded = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(
                System.getProperty("stubserver.dir", "stubs/server"), "data.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("achievements");
        StubServer server = StubServer.startOnce();
        // Seed element 0 supplies the settled deal and element 2 the eleven to confirm.
        server.store("achievements", deal(seeded.get(0).getAsJsonObject(), broker, "卫先生", "2026-02-12").toString());
        for (int i = 1; i <= 11; i++) {
            // i from 1 to 11 gives days 11 to 21 of one month, so 客户11 carries the latest day.
            server.store("achievements", deal(seeded.get(2).getAsJsonObject(), broker, "客户" + i, "2026-03-" + (10 + i)).toString());
        }
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // modules waits for the tab's rows and lays out the window before 我的业绩 is looked up.
        rowOf(modules(home, mine(home)), "我的业绩").performClick();
        MyAchievementActivity achievements = next(home, MyAchievementActivity.class);
        RecyclerView list = achievements.findViewById(R.id.recycler_done_confirm);
        assertTrue(Screens.waitFor(() -> {
            layOut(achievements.getWindow().getDecorView());
            // Both the settled deal and the latest to confirm must show, so both groups have
            // loaded.
            return Screens.shows(list, "卫先生") && Screens.shows(list, "客户11");
        }));
        // the newest to confirm, at its step 成交 of 报备 带看 成交 结佣
        RecyclerView toConfirm = achievements.findViewById(R.id.recycler_to_confirm);
        // Step 2 counts from 0, so it is the third of the four steps.
        step(Screens.rowOf(toConfirm, Screens.find(toConfirm, R.id.tv_name, "客户11")), 2);
        // its head, eleven of them: tapped, all of them to confirm
        ((View) Screens.find(toConfirm, R.id.tv_header_title, "请确认佣金").getParent()).performClick();

        // The confirm screen is taken from the start that achievements recorded.
        UnConfirmCommissionActivity confirming = RealNameAndLoanTest.next(achievements, UnConfirmCommissionActivity.class);
        RecyclerView rows = confirming.findViewById(R.id.recycler_to_confirm);
        assertTrue(Screens.waitFor(() -> {
            layOut(confirming.getWindow().getDecorView());
            // 客户10 showing beside 客户11 means the list holds more than the newest row.
            return Screens.shows(rows, "客户11") && Screens.shows(rows, "客户10");
        }));
        step(Screens.rowOf(rows, Screens.find(rows, R.id.tv_name, "客户10")), 2);
    }

    /** the row's steps show, this one reached */
    private static void step(View row, int reached) {
        DotView steps = row.findViewById(R.id.dot_view);
        assertTrue(steps.getWidth() + "x" + steps.getHeight(), steps.isShown() && steps.getWidth() > 0 && steps.getHeight() > 0);
        // location is read directly from the view, with 0 as the first step.
        assertEquals(reached, steps.location);
        // View.draw runs the view's drawing at the current location, so a failure while drawing
        // that step fails the test.
        steps.draw(new Canvas(Bitmap.createBitmap(steps.getWidth(), steps.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** the Mine tab's modules, loaded and laid out */
    private static RecyclerView modules(HomeIndexActivity home, NewMyFragment tab) {
        RecyclerView modules = tab.getView().findViewById(R.id.recycler_view);
        // The rows exist only after the adapter has items and the window is laid out.
        Screens.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() > 0);
        layOut(home.getWindow().getDecorView());
        return modules;
    }

    @Test
    public void myPointsShowTheBrokersPointsWithTodaysSignIn() throws Exception {
        AppLogin.newBroker("13900000144", "吴九", "杭州");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        NewMyFragment tab = mine(home);
        View sign = tab.getView().findViewById(R.id.tv_sign);
        Screens.settle(); // the check of today's sign-in has answered
        sign.performClick();
        // The tap is judged by the sign view dimming to half alpha.
        assertTrue(Screens.waitFor(() -> sign.getAlpha() == 0.5f));

        rowOf(modules(home, tab), "我的积分").performClick();
        ActivityCreditMark points = next(home, ActivityCreditMark.class);
        // the page the screen posts the broker's token to, as the stand-in answers it
        HttpURLConnection page = (HttpURLConnection) new URL(ConfigMe.getInstance().creditsDetails).openConnection();
        page.setDoOutput(true);
        page.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = page.getOutputStream()) {
            out.write(DataString.getScorePostData(points).getBytes(StandardCharsets.UTF_8));
        }
        // The answer body is read whole and decoded as UTF-8.
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A new broker's 5 points equal the one sign-in line of +5.
        assertTrue(html, html.contains("<h1>我的积分</h1>") && html.contains("吴九的积分：5"));
        // LocalDate.now() prints in ISO yyyy-MM-dd form, so the line must carry today's date in
        // that form.
        assertTrue(html, html.contains("<li>" + java.time.LocalDate.now() + " 签到 +5</li>"));
    }

    @Test
    public void aNewBrokerHasHisOwnCreditScoreAndLoanOnOffer() throws Exception {
        AppLogin.newBroker("13900000145", "郑十", "南京");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        NewMyFragment tab = mine(home);
        RecyclerView modules = modules(home, tab);
        rowOf(modules, "经纪人信用").performClick();
        CreditActivity credit = next(home, CreditActivity.class);
        TextView score = credit.findViewById(R.id.tv_credit_score);
        // contentEquals compares the CharSequence from getText without turning it into a String.
        assertTrue(Screens.waitFor(() -> "600".contentEquals(score.getText())));
        assertEquals("郑十", ((TextView) credit.findViewById(R.id.tv_name)).getText().toString());
        // 信用PK, not yet open: the dialog asks to open it, and its 开启 opens it and the comparison
        credit.findViewById(R.id.tv_compare).performClick();
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_material_positive) != null));
        Dialog ask = ShadowDialog.getLatestDialog();
        // The message and both button labels are joined with spaces into one string, so a failure
        // shows all three.
        assertEquals("建议开启信用对比 取消 开启", ((TextView) ask.findViewById(R.id.tv_material_message)).getText() + " "
                + ((TextView) ask.findViewById(R.id.btn_material_negative)).getText() + " "
                + ((TextView) ask.findViewById(R.id.btn_material_positive)).getText());
        ask.findViewById(R.id.btn_material_positive).performClick();
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda keep the intent it matched. Each check consumes
        // one recorded start.
        assertTrue(Screens.waitFor(() -> Screens.opens(opened[0] = shadowOf(credit).getNextStartedActivity(), CreditCompareActivity.class)));
        // of no company, he is ranked alone: his own row and rank
        RecyclerView ranked = Robolectric.buildActivity(CreditCompareActivity.class, opened[0]).setup().get().findViewById(R.id.rv_data);
        assertTrue(Screens.waitFor(() -> {
            // The list is laid out on each check, because ranked rows are added only after the
            // answer.
            layOut(ranked);
            return Screens.find(ranked, R.id.tv_my_order, "第1名") != null;
        }));
        // The broker's own row is checked at child 1.
        assertTrue(Screens.shows(ranked.getChildAt(1), "郑十") && Screens.shows(ranked.getChildAt(1), "600"));

        rowOf(modules, "信用借款").performClick();
        CreditLoanActivity loan = next(home, CreditLoanActivity.class);
        TextView button = loan.findViewById(R.id.btn_loan);
        // Both the label and the visibility are awaited, since the button is set up after a
        // request.
        assertTrue(Screens.waitFor(() -> "申请借款".contentEquals(button.getText()) && button.getVisibility() == View.VISIBLE));
        // The amount shows with a thousands separator and two decimals, so 10000 appears as
        // 10,000.00.
        assertEquals("10,000.00", ((TextView) loan.findViewById(R.id.tv_fact_amount)).getText().toString());
    }

    private static View rowOf(RecyclerView list, String name) {
        // Only attached children are scanned, so the row must be laid out on screen. The first
        // match wins; with none an AssertionError names the row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aNewBrokerPicksACityInItsProfile() throws Exception {
        AppLogin.newBroker("13900000141", "孙七", "杭州");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        mine(home).getView().findViewById(R.id.tv_name).performClick();
        ActivityMyInformation profile = next(home, ActivityMyInformation.class);

        OptionsView city = profile.findViewById(R.id.op_city);
        city.performClick();
        ActivityCityListSelect list = AppLogin.pickCity(profile, "南京");
        // the list holds cities, not districts
        ListView rows = list.findViewById(R.id.sortlist);
        // A result of -1 means the name is absent, so 上海 found and 西湖区 missing shows a list of
        // cities.
        assertTrue(AppLogin.row(rows, "上海") >= 0);
        assertEquals(-1, AppLogin.row(rows, "西湖区"));
        assertEquals("南京", city.getRightText());

        // the server keeps the city's id and name
        BrokerDetailBean stored = BaseBrokerApiManager.getInstance().create(IMineApi.class).getBroker()
                .compose(Transform.<BrokerDetailBean>applyNormalTransform()).toBlocking().first().getData();
        assertEquals(120, stored.getCityId());
        assertEquals("南京", stored.getCityName());
        Thread.sleep(300); // the picker's refresh of the user from the server lands
        // Idling runs updates posted to the main thread before the user held in AbUserCenter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("南京", AbUserCenter.getUser().getCityName());
    }

    /** a new broker's 修改登录账号 screen: Mine tab (after home's start-up task) → 我的资料 → 手机号 */
    private static ActivityChangeLoginAccount changeLoginAccount(String phone, String name) throws Exception {
        AppLogin.newBroker(phone, name, "杭州");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        mine(home).getView().findViewById(R.id.tv_name).performClick();
        ActivityMyInformation profile = next(home, ActivityMyInformation.class);
        profile.findViewById(R.id.op_phone).performClick();
        ActivityChangeLoginAccount change = next(profile, ActivityChangeLoginAccount.class);
        // The final layout gives views real sizes for the checks that follow.
        layOut(change.getWindow().getDecorView());
        return change;
    }

    @Test
    public void aNewBrokerReadsItsPhoneAsTheLoginAccountToChange() throws Exception {
        ActivityChangeLoginAccount change = changeLoginAccount("13900000146", "冯一");
        TextView header = change.findViewById(R.id.tv_current_account);
        assertEquals("当前登录账号为 13900000146，修改后请使用新手机号登录", header.getText().toString());
        // A non-zero size shows that the header was laid out, not just given text.
        assertTrue(header.getWidth() > 0 && header.getHeight() > 0);
    }

    @Test
    public void contactingTheServiceOpensAChatWithTheServiceAccount() throws Exception {
        // what is no image decodes to no bitmap, as on a phone (home's start-up task decodes its default share picture)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ActivityChangeLoginAccount change = changeLoginAccount("13900000147", "陈二");
        TextView contact = change.findViewById(R.id.tv_contact);
        assertEquals("联系客服", contact.getText().toString());
        contact.performClick();
        // home's start-up task fetched the account (the stand-in's 客服账号)
        IMActivity chat = next(change, IMActivity.class);
        // The chat is opened for the account named in its account extra.
        assertEquals("kf_broker_service", chat.getIntent().getStringExtra("account"));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first runs the chat's posted set-up, so the layout measures the message list.
        layOut(chat.getWindow().getDecorView());
        View messages = chat.findViewById(R.id.messageListView);
        assertTrue(messages.getWidth() > 0 && messages.getHeight() > 0);
        // its title: the service account's name, from the IM server's profiles
        TextView title = chat.findViewById(R.id.tv_header_title);
        // The title arrives after a profile request, so it is awaited.
        assertTrue(Screens.waitFor(() -> "客服".contentEquals(title.getText())));
    }

    /** a new broker's settings screen, opened from the Mine tab */
    private static SettingActivity settings(String phone) throws Exception {
        AppLogin.newBroker(phone, "周八", "杭州");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        NewMyFragment tab = mine(home);
        // a new broker has his modules too
        RecyclerView modules = tab.getView().findViewById(R.id.recycler_view);
        Screens.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() > 0);
        // waitFor's result is not checked above, so this assertion is what fails when no modules
        // came.
        assertTrue(modules.getAdapter().getItemCount() > 0);
        tab.getView().findViewById(R.id.img_setting).performClick();
        return next(home, SettingActivity.class);
    }

    @Test
    public void aNewBrokerEditsItsWorkPreferences() throws Exception {
        SettingActivity settings = settings("13900000142");
        ((OptionsView) settings.findViewById(R.id.optv_pf_set)).getRightTvParent().performClick();
        PreferenceIndexActivity index = next(settings, PreferenceIndexActivity.class);
        ((OptionsView) index.findViewById(R.id.op_pf_city)).getRightTvParent().performClick();
        PreferenceCityActivity cities = next(index, PreferenceCityActivity.class);

        // the other cities to follow, made from the broker's city (杭州)
        RecyclerView others = cities.findViewById(R.id.rv_other_city);
        // Exactly two other cities must be offered before the layout and the look-up.
        Screens.waitFor(() -> others.getAdapter() != null && others.getAdapter().getItemCount() == 2);
        layOut(cities.getWindow().getDecorView());
        assertTrue(Screens.shows(others, "上海"));
        rowOf(others, "上海").performClick();
        cities.findViewById(R.id.tv_confirm).performClick();
        // The confirm saves the choice and closes the screen; the assert after the wait fails if
        // the screen never closed.
        Screens.waitFor(cities::isFinishing);
        assertTrue(cities.isFinishing());

        PreferenceBean stored = BaseBrokerApiManager.getInstance().create(IMineApi.class).getPreferenceDetail(112, 1)
                .compose(Transform.<PreferenceBean>applyNormalTransform()).toBlocking().first().getData();
        // 上海 must be the first of the other cities stored, and it must be marked selected.
        assertEquals("上海", stored.getPreferCity().getOtherCityList().get(0).getCityName());
        assertTrue(stored.getPreferCity().getOtherCityList().get(0).isSelect());
    }

    @Test
    public void aNewBrokerMayChangeItsPassword() throws Exception {
        SettingActivity settings = settings("13900000143");
        // A new broker's identity state is freePass before the password screen opens.
        assertEquals("freePass", AbUserCenter.getUser().getIdentityState());
        ((OptionsView) settings.findViewById(R.id.optv_modify_pwd)).getRightTvParent().performClick();
        ActivityNewPassword change = next(settings, ActivityNewPassword.class);
        // The password screen shows the broker's phone number.
        assertEquals("13900000143", ((TextView) change.findViewById(R.id.tv_phone)).getText().toString());
    }
}
