/*
 * Opens the app's web screens and fetches what their web views were told to load, checking the
 * HTML that comes back. The club tab is checked after a post is added through the club API. The
 * about and settings screens are clicked through to ActivityWebView. webScreen builds the started
 * screen, and loadedUrl and page read its result.
 */
package com.kakao.topbroker.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.kakao.club.util.ClubApiImpl;
import com.kakao.topbroker.R;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.control.mine.activity.SettingActivity;
import com.kakao.topbroker.utils.webview.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Pages that were on outside hosts come from the address list's stand-in: the club tab, user agreement, privacy policy,
 *  calculator. */
public class WebPagesTest extends LoggedInBrokerTest {

    /**
     * Runs before each test; the logout after each one comes from LoggedInBrokerTest.
     */
    @Before
    public void logIn() throws Exception {
        AppLogin.logIn("13800000002");
    }

    /** what the web view loads, as the stand-in serves it */
    public static String page(String url) throws IOException {
        // Fetches the URL itself through java.net.URL and decodes the whole body as UTF-8; the try
        // closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The web view is the first child of the fl_web frame; its shadow reports the last URL passed
     * to loadUrl, not a fetched page.
     */
    private static String loadedUrl(Activity screen) {
        return shadowOf((WebView) ((ViewGroup) screen.findViewById(R.id.fl_web)).getChildAt(0)).getLastLoadedUrl();
    }

    /** the web view screen that the click started from this screen */
    private static ActivityWebView webScreen(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each click must be followed by
        // exactly one call here.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityWebView.class, started).setup().get();
    }

    @Test
    public void clubTabShowsTheNewestPostsFirst() throws Exception {
        BaseBrokerApiManager api = BaseBrokerApiManager.getInstance();
        // toBlocking().first() waits for the server's answer, so the post exists before the home
        // page asks for the club page.
        api.create(ClubApiImpl.class).postAddPost(api.getJsonRequestBody("{\"content\":\"今晚七点线上带看培训\",\"columnId\":\"1\"}"))
                .toBlocking().first();

        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // A one-slot array, because the lambda can only capture effectively final locals; each
        // round keeps the last WebViewFragment it finds.
        WebViewFragment[] club = new WebViewFragment[1];
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                club[0] = f instanceof WebViewFragment ? (WebViewFragment) f : club[0];
            }
            // The fragment's view must exist before the web view inside it can be read.
            return club[0] != null && club[0].getView() != null;
        });
        String url = shadowOf((WebView) ((ViewGroup) club[0].getView().findViewById(R.id.fl_web)).getChildAt(0)).getLastLoadedUrl();
        assertEquals(AppProfile.getHttpAddress().getClubUrl(), url);
        String html = page(url);
        assertTrue(html, html.contains("<h1>会所</h1>"));
        assertTrue(html, html.contains("<li>李华 今晚七点线上带看培训</li>"));
        // The post just added must come before the older post, so the newest one is listed first.
        assertTrue(html, html.indexOf("今晚七点线上带看培训") < html.indexOf("滨江新盘周末带看"));
    }

    @Test
    public void aboutOpensTheAgreementAndThePrivacyPolicyAndSettingsTheCalculator() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.optv_about).findViewById(R.id.ov_right_parent).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        ActivityAboutTops about = Robolectric.buildActivity(ActivityAboutTops.class, started).setup().get();
        about.findViewById(R.id.rl_agreement).performClick();
        String agreement = page(loadedUrl(webScreen(about)));
        assertTrue(agreement, agreement.contains("<h1>用户协议</h1>"));
        about.findViewById(R.id.rl_privacy).performClick();
        String privacy = page(loadedUrl(webScreen(about)));
        assertTrue(privacy, privacy.contains("<h1>隐私政策</h1>"));

        settings.findViewById(R.id.optv_calculator).performClick();
        String url = loadedUrl(webScreen(settings));
        assertTrue(url, url.startsWith(AppProfile.getHttpAddress().getStaticUrl()));
        String form = page(url);
        assertTrue(form, form.contains("<h1>房贷计算器</h1>") && form.contains("name=\"rate\" value=\"4.9\""));
        // the form sent: 100万, 30% down, 30 years at 4.9%: 70万 loan in equal monthly instalments
        String result = page(url + "?price=100&downPayment=30&years=30&rate=4.9");
        // With r = 0.049 / 12 ≈ 0.004083 a month and n = 360, the instalment 700000 × r × (1 +
        // r)^n / ((1 + r)^n − 1) works out to 3715.09.
        assertTrue(result, result.contains("贷款金额：700000.00元") && result.contains("月供：3715.09元"));
    }
}
