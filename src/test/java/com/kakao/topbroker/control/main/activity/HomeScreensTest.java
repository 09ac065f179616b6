/*
 * Exercises HomeIndexActivity and the screens it opens under Robolectric, against data held by
 * StubServer: the five tabs and their layout, the featured feed and banner, the 工作台 desk, search,
 * the invite award page and the first-run guide. Screens never start each other here; a test taps,
 * reads the intent from the screen's shadow with getNextStartedActivity and builds the next
 * activity from it, and the drain loops first throw away what a screen starts while loading.
 * Records are stored in StubServer before the home is built, because its lists come from there.
 * Screens.layOut or fixed measure and layout calls give views real sizes, so position and
 * visibility checks mean something.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.common.support.utils.PreferencesUtil;
import com.dorvono.rxlibui.component.tablayout.CommonTabLayout;
import com.kakao.common.banner.ConvenientBanner;
import com.kakao.second.SecondHouses;
import com.kakao.second.house.ActivityImageWithDescriptionTest;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.AccountScreensTest;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.ActivityGuide;
import com.kakao.topbroker.activity.ActivityLogin;
import com.kakao.topbroker.activity.ActivityMyCompanyTest;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.activity.WebPagesTest;
import com.kakao.topbroker.bean.get.AdvertisementBean;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.fragment.NewMyFragmentTest;
import com.kakao.topbroker.control.main.fragment.WellChooseFragment;
import com.kakao.topbroker.control.microstore.fragment.HomeMicroStoreFragment;
import com.kakao.topbroker.control.rn.activity.WDRankingListActivity;
import com.kakao.topbroker.widget.JazzyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The home screens behind the launcher's signature check, against the stand-in server. */
public class HomeScreensTest extends LoggedInBrokerTest {

    /**
     * Runs before each test: logs in and selects city id 112, the cityId the records stored below
     * also carry.
     */
    @Before
    public void logIn() throws Exception {
        ActivityMyCompanyTest.logIn();
        PreferencesUtil.getInstance().setSelectCityIdConf("112");
    }

    /**
     * Collects the text of every TextView under root in depth-first order, empty ones included;
     * subclasses such as EditText count as TextViews, and views that are neither a TextView nor a
     * ViewGroup add nothing.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homeShowsItsFiveTabsWithTheFeaturedPageFirst() throws Exception {
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        final JazzyViewPager pages = home.findViewById(R.id.view_page);
        // The pager's adapter is set after setup; until then the tabs and pages are not ready to
        // read.
        waitFor(() -> pages.getAdapter() != null);
        CommonTabLayout tabs = home.findViewById(R.id.common_tab_layout);
        List<String> titles = texts(tabs);
        // Empty strings are removed so that only the five labelled tab titles are left to compare.
        titles.removeAll(java.util.Collections.singleton(""));
        assertEquals(java.util.Arrays.asList("首页", "圈子", "工作台", "消息", "我的"), titles);
        // each title's words are drawn centred under its icon
        Screens.layOut(home.getWindow().getDecorView());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab is expected to hold one content group with the icon at index 0 and the
            // title at index 1; the casts fail if a tab is built otherwise.
            ViewGroup content = (ViewGroup) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0);
            View icon = content.getChildAt(0);
            TextView title = (TextView) content.getChildAt(1);
            assertTrue(icon.getWidth() > 0 && title.getWidth() > 0 && title.getHeight() > 0);
            float words = title.getLeft() + title.getTotalPaddingLeft()
                    + (title.getLayout().getLineLeft(0) + title.getLayout().getLineRight(0)) / 2;
            assertEquals(title.getText().toString(), icon.getLeft() + icon.getWidth() / 2f, words, 1f);
        }
        // the middle tab's icon is hidden; the micro-store button stands there above the title 工作台, from the start and after a page change
        ViewGroup middle = (ViewGroup) ((ViewGroup) tabs.getChildAt(2)).getChildAt(0);
        Drawable hidden = ((ImageView) middle.getChildAt(0)).getDrawable();
        // The middle icon's drawable must be a GradientDrawable whose colour has alpha 0, so the
        // icon takes up space but draws nothing.
        assertEquals(0, Color.alpha(((GradientDrawable) hidden).getColor().getDefaultColor()));
        View store = home.findViewById(R.id.img_micro_store);
        Rect button = new Rect();
        Rect caption = new Rect();
        // Pass 0 checks the layout as started; pass 1 taps tab 4, idles the looper and lays out
        // again, so the button must survive a page change.
        for (int changes = 0; changes < 2; changes++) {
            if (changes > 0) {
                tabs.getChildAt(4).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Screens.layOut(home.getWindow().getDecorView());
            }
            assertTrue("page changes: " + changes, store.getBackground() != null && store.isShown()
                    && store.getGlobalVisibleRect(button) && button.width() > 0 && button.height() > 0);
            assertTrue(middle.getChildAt(1).isShown() && middle.getChildAt(1).getGlobalVisibleRect(caption) && caption.height() > 0);
            // The button's bottom edge must not pass the caption's top edge, so the button lies
            // wholly above the 工作台 title.
            assertTrue(button + " above " + caption, button.bottom <= caption.top);
        }
        // The pager holds one page for each of the five tabs.
        assertEquals(5, pages.getAdapter().getCount());
        final WellChooseFragment featured = (WellChooseFragment) home.getSupportFragmentManager().getFragments().get(0);
        // the featured page shows the city's information flow from the server
        waitFor(() -> texts(featured.getView()).contains("杭州二手房成交量回升"));
        // The texts are repeated as the message, so a failure shows what the page did show.
        assertTrue(texts(featured.getView()).toString(), texts(featured.getView()).contains("杭州二手房成交量回升"));
        // 工作台: its title's scan and search pictures lie whole below the status bar's padding
        View desk = NewMyFragmentTest.tab(home, 2, HomeMicroStoreFragment.class).getView();
        View title = desk.findViewById(R.id.rl_title);
        Rect bar = new Rect();
        // A positive top padding is the room left for the status bar; the title must also be at
        // least partly on screen.
        assertTrue(title.getPaddingTop() > 0 && title.getGlobalVisibleRect(bar));
        for (int id : new int[]{R.id.img_scan, R.id.img_search}) {
            View picture = title.findViewById(id);
            Rect drawn = new Rect();
            assertTrue(picture.isShown() && picture.getGlobalVisibleRect(drawn) && drawn.height() > 0);
            // A visible height equal to the view's own height means the picture is not clipped,
            // and its top must sit at or below the bar's top plus that padding.
            assertTrue(drawn + " in " + bar + " below " + title.getPaddingTop(), drawn.height() == picture.getHeight()
                    && drawn.top >= bar.top + title.getPaddingTop() && drawn.bottom <= bar.bottom);
        }
        // its banner shows the stored module's picture the banner's full height
        ConvenientBanner<?> banner = desk.findViewById(R.id.convenient_banner);
        // The banner's icon view is created only once the module's pictures have loaded, so the
        // fill check waits for it.
        waitFor(() -> banner.findViewById(R.id.icon) != null);
        ActivityImageWithDescriptionTest.fillsBanner(banner, banner.findViewById(R.id.icon));
    }

    @Test
    public void theDesksRankingOpensTheRankingScreen() throws Exception {
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        waitFor(() -> ((JazzyViewPager) home.findViewById(R.id.view_page)).getAdapter() != null);
        // 工作台 shows the broker's grade (his ranking is kept by the server), and its tap opens the ranking screen
        View desk = NewMyFragmentTest.tab(home, 2, HomeMicroStoreFragment.class).getView();
        // The grade text arrives after loading; 银牌店长 is the level the logged-in broker's data
        // gives.
        waitFor(() -> "银牌店长".contentEquals(((TextView) desk.findViewById(R.id.tv_level)).getText()));
        // Throws away every intent the home recorded while loading, so the next read is the one
        // the tap below causes.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home started while loading
        }
        desk.findViewById(R.id.rl_head_count).performClick();
        assertTrue(Screens.opens(shadowOf(home).getNextStartedActivity(), WDRankingListActivity.class));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1600dp")
    public void theFeaturedFeedLaysOutEveryRowUnderAReadableCityBarAndABuildingOpensItsPage() throws Exception {
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        final JazzyViewPager pages = home.findViewById(R.id.view_page);
        waitFor(() -> pages.getAdapter() != null);
        final WellChooseFragment featured = (WellChooseFragment) home.getSupportFragmentManager().getFragments().get(0);
        final RecyclerView feed = featured.getView().findViewById(R.id.xRecyclerView);
        // Waits for at least two rows in the feed and for label 1's view, which the city-bar check
        // below measures against.
        waitFor(() -> feed.getChildCount() >= 2 && featured.getGuideView(1) != null);
        // the article and the building of the city's flow, each row as tall as its content
        assertTrue(texts(feed).toString(), texts(feed).containsAll(java.util.Arrays.asList("杭州二手房成交量回升", "西溪云庐")));
        for (int i = 0; i < feed.getChildCount(); i++) {
            // Each row must have a height and be shorter than half the feed, so no row is
            // stretched to fill the list.
            assertTrue("row " + i, feed.getChildAt(i).getHeight() > 0 && feed.getChildAt(i).getHeight() < feed.getHeight() / 2);
        }
        ActAllBuildListTest.assertShows(feed);
        // the city bar's text ends above the first label's name
        Rect city = new Rect();
        Rect label = new Rect();
        featured.getView().findViewById(R.id.tv_city_name).getGlobalVisibleRect(city);
        featured.getGuideView(1).findViewById(R.id.tv_title).getGlobalVisibleRect(label);
        // The city name's bottom edge must not pass the label title's top edge, so the bar does
        // not cover the first label.
        assertTrue(city + " above " + label, city.bottom <= label.top);

        // The last row whose texts contain 西溪云庐 is kept; if none does, building stays null and the
        // click below throws.
        View building = null;
        for (int i = 0; i < feed.getChildCount(); i++) {
            building = texts(feed.getChildAt(i)).contains("西溪云庐") ? feed.getChildAt(i) : building;
        }
        building.findViewById(R.id.rl_content).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        // The web page's url carries buildingId=501, the id that opens 西溪云庐 in
        // theBuildingListLoadsAndADetailOpens.
        assertEquals("http://127.0.0.1:18765/h5/agentBuild?buildingId=501", page.getStringExtra("url"));
    }

    @Test
    public void theBannersAdvertsOpenTheirBuildingAndTheirPage() throws Exception {
        // The page the second advert points to; the test expects this same url to reach the web
        // view unchanged.
        String page = StubServer.BASE_URL + "h5/topic";
        // Building 5831 is stored first so that advert 31, jumpType 1 with jumpUrl "5831", points
        // to a building the detail screen can load.
        StubServer.startOnce().store("buildings", "{\"buildingId\": 5831, \"buildingName\": \"湖畔晴苑\", \"cityId\": 112, \"address\": \"西湖区湖畔路6号\"}");
        StubServer.startOnce().store("advertisements", "{\"advertisementId\": 31, \"advertisementName\": \"湖畔晴苑开盘\", \"position\": \"advert5\", "
                + "\"cityId\": 112, \"jumpType\": 1, \"jumpUrl\": \"5831\"}");
        // Advert 32 has jumpType 2, and its jumpUrl is the full page url rather than a building
        // id.
        StubServer.startOnce().store("advertisements", "{\"advertisementId\": 32, \"advertisementName\": \"看房团报名\", \"position\": \"advert5\", "
                + "\"cityId\": 112, \"jumpType\": 2, \"jumpUrl\": \"" + page + "\"}");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        WellChooseFragment featured = NewMyFragmentTest.tab(home, 0, WellChooseFragment.class);
        featured.onRefresh(); // pulled down: the adverts are asked anew, not taken from the home's cache
        ConvenientBanner<AdvertisementBean> banner = featured.getView().findViewById(R.id.convenientBanner);
        // The banner holds three adverts once loaded; the test does not pick them by index but by
        // what each tap opens.
        assertTrue(waitFor(() -> banner.getmDatas() != null && banner.getmDatas().size() == 3));
        Screens.layOut(home.getWindow().getDecorView());
        // Throws away the intents the home recorded while loading, so each tap below reads only
        // what it caused.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home started while loading
        }
        // each of the banner's three pages tapped: the building's advert opens its detail, the page's advert the web view on its page
        Intent detail = null, web = null;
        ViewPager pager = banner.getViewPager();
        // Every page attached to the pager is tapped; detail is kept only for an intent to
        // BuildingDetailActivity with id 5831, and web for any intent to ActivityWebView.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.icon).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            detail = Screens.opens(started, BuildingDetailActivity.class)
                    && started.getIntExtra(BuildingDetailActivity.BuildingDetailId, 0) == 5831 ? started : detail;
            web = Screens.opens(started, ActivityWebView.class) ? started : web;
        }
        assertTrue(detail != null && web != null);
        // The detail is built from the advert's intent so that its loaded name confirms the id it
        // carried is the stored building's.
        TextView name = Robolectric.buildActivity(BuildingDetailActivity.class, detail).setup().get().findViewById(R.id.tv_building_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("湖畔晴苑", name.getText().toString());
        assertEquals(page, web.getStringExtra("url"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theHomeGuideShowsItsWordsAndSkippedGoesAway() throws Exception {
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        waitFor(() -> ((JazzyViewPager) home.findViewById(R.id.view_page)).getAdapter() != null);
        final WellChooseFragment featured = (WellChooseFragment) home.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> featured.getGuideView(27) != null);
        // back on the featured page, its labels and the micro-store button on screen: the guide shows over home
        CommonTabLayout tabs = home.findViewById(R.id.common_tab_layout);
        tabs.getChildAt(4).performClick();
        tabs.getChildAt(0).performClick();
        waitFor(() -> {
            Screens.layOut(home.getWindow().getDecorView());
            return home.findViewById(R.id.tv_skip) != null;
        });
        TextView skip = home.findViewById(R.id.tv_skip);
        Screens.layOut(home.getWindow().getDecorView());
        assertEquals("跳过|知道了", skip.getText() + "|" + ((TextView) home.findViewById(R.id.tv_confirm)).getText());
        assertTrue(skip.isShown() && skip.getHeight() > 0);
        skip.performClick();
        assertNull(home.findViewById(R.id.tv_skip));
    }

    @Test
    public void theBuildingListLoadsAndADetailOpens() throws Exception {
        // A bare Activity serves as the host that the static start methods record their intents
        // on.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActAllBuildList.startActAllBuildList(host, ActAllBuildList.BUILDING_DEFAULT);
        ActAllBuildList list = Robolectric.buildActivity(ActAllBuildList.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final RecyclerView rows = list.findViewById(R.id.xRecyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // measure(0, 0) passes unspecified specs, and the fixed 480 by 2000 layout then binds and
        // places the rows so their texts can be read.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        assertTrue(texts(rows).contains("西溪云庐"));

        // Building 501 is 西溪云庐, the name the list above shows.
        BuildingDetailActivity.start(host, 501);
        BuildingDetailActivity detail = Robolectric.buildActivity(BuildingDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final TextView name = detail.findViewById(R.id.tv_building_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("西溪云庐", name.getText().toString());
    }

    @Test
    public void searchFindsABuildingByPartOfItsName() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BlurrySearchHomeActivity.launch(host, 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        BlurrySearchHomeActivity search = Robolectric.buildActivity(BlurrySearchHomeActivity.class, started).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("西溪");
        final RecyclerView results = search.findViewById(R.id.ry_result);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        results.measure(0, 0);
        results.layout(0, 0, 480, 2000);
        assertTrue(texts(results).toString(), texts(results).contains("西溪云庐"));
    }

    @Test
    public void searchHitsOfHousesVillagesAndArticlesOpenTheirOwnPages() throws Exception {
        AppLogin.newBroker("13900007791", "云搜", "杭州");
        // a village, four houses for sale and one for rent in it and an article about it, each hit's name -> its page
        StubServer.startOnce().store("villages", "{\"projectId\": 8871, \"projectName\": \"云溪雅筑\", \"cityId\": \"112\", \"cityName\": \"杭州\", \"address\": \"西湖区云溪路9号\"}");
        StubServer.startOnce().store("articles", "{\"id\": 38871, \"title\": \"云溪雅筑周边配套升级\", \"summary\": \"小区旁新开一所小学。\", "
                + "\"body\": \"<p>小区旁新开一所小学。</p>\", \"publishTime\": \"2026-03-12 10:00:00\", \"imageUrls\": []}");
        // A LinkedHashMap keeps insertion order, so hits are checked in order: the four sale
        // houses, the rental, the village, then the article. Each key is the title a hit shows,
        // and each value is its page path under BASE_URL.
        Map<String, String> pages = new LinkedHashMap<>();
        for (int area = 81; area <= 84; area++) {
            // Areas 81 to 84 give four sale houses whose titles differ only in area; the id
            // addSecond returns ends the page path.
            pages.put("云溪雅筑 3室2厅 " + area + "㎡", "share/house/" + SecondHouses.addSecond(8871, "云溪雅筑", 3000000, area, 3));
        }
        pages.put("云溪雅筑 2室1厅 55㎡", "share/house/" + SecondHouses.addRent(8871, "云溪雅筑", 3900, 55));
        pages.put("云溪雅筑", "share/village/8871");
        pages.put("云溪雅筑周边配套升级", "share/news/38871");

        // the featured page's search bar, as the home shows it
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        waitFor(() -> ((JazzyViewPager) home.findViewById(R.id.view_page)).getAdapter() != null);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home started while loading
        }
        ((WellChooseFragment) home.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(R.id.ll_search).performClick();
        BlurrySearchHomeActivity search = SecondHouses.next(home);
        ((EditText) search.findViewById(R.id.edt_search)).setText("云溪雅筑");
        RecyclerView results = search.findViewById(R.id.ry_result);
        // The search screen's adapter reports exactly four items for this name; rows are read only
        // after that and after layout.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 4);
        Screens.layOut(results);
        // three of the four houses for sale show, the rest behind 查看更多二手房; each hit opens its own page
        for (String name : pages.keySet()) {
            // The test expects the 84㎡ house to be the one hidden on this screen, so it is checked
            // only on the more screen below.
            if (!name.endsWith("84㎡")) {
                opensItsPage(search, results, name, pages.get(name));
            }
        }
        // The more row is found by its id and its text 查看更多二手房.
        Screens.find(results, R.id.rl_bottom, "查看更多二手房").performClick();
        BlurrySearchMoreActivity more = SecondHouses.next(search);
        RecyclerView rows = more.findViewById(R.id.ry_result);
        // At least four items are needed so that all four sale houses, 81 to 84㎡, can be tapped
        // there.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 4);
        Screens.layOut(rows);
        for (int area = 81; area <= 84; area++) {
            opensItsPage(more, rows, "云溪雅筑 3室2厅 " + area + "㎡", pages.get("云溪雅筑 3室2厅 " + area + "㎡"));
        }
    }

    /** the hit of this name opens the web view on its page, which the stand-in serves */
    private static void opensItsPage(Activity screen, View results, String name, String page) throws Exception {
        // Finds the hit's title view by id and by its exact text.
        View row = Screens.find(results, R.id.tv_title, name);
        assertTrue(name + " in " + texts(results), row != null);
        // Climbs from the title to the view the RecyclerView holds directly, so the tap goes to
        // the item row rather than to its title.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertTrue(name, Screens.opens(opened, ActivityWebView.class));
        // The url must be BASE_URL followed by the path recorded for this name, for example
        // share/village/8871 for the village.
        assertEquals(name, StubServer.BASE_URL + page, opened.getStringExtra("url"));
        // The page is fetched by its url, and its heading must show the same name as the hit that
        // opened it.
        assertTrue(name, WebPagesTest.page(opened.getStringExtra("url")).contains("<h1>" + name + "</h1>"));
    }

    @Test
    public void theInviteAwardPageShowsCountIncomeAndRewards() throws Exception {
        // Built without an intent, so the page shows the logged-in broker's own invites.
        ActivityInviteAward award = Robolectric.buildActivity(ActivityInviteAward.class).setup().get();
        final RecyclerView rows = award.findViewById(R.id.xRecyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The income text reads 5.0 from the broker's data once the list has loaded.
        assertEquals("5.0", ((TextView) award.findViewById(R.id.tv_invite_income)).getText().toString());
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertTrue(texts(rows).contains("邀请李华注册奖励"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theFirstRunGuideShowsEachPictureAndItsLastPageEntersHome() throws Exception {
        // the launcher opens the guide on a first run (WelcomeActivity.forward)
        ActivityGuide guide = Robolectric.buildActivity(ActivityGuide.class).setup().get();
        ConvenientBanner<?> banner = guide.findViewById(R.id.convenient_banner);
        View page = null;
        // Pages 0 to 3 are shown in turn; only page 3, the last, may show its bottom bar with the
        // submit button.
        for (int shown = 0; shown < 4; shown++) {
            banner.setcurrentitem(shown);
            shadowOf(Looper.getMainLooper()).idle();
            Screens.layOut(guide.getWindow().getDecorView());
            page = pageOnScreen(banner);
            AccountScreensTest.assertShows(page.findViewById(R.id.icon));
            // The qualifiers give 640dp at xxhdpi, three pixels per dp, so 640 × 3 = 1920 px: the
            // picture is as tall as the screen.
            assertEquals("the picture fills the page", 1920, page.findViewById(R.id.icon).getHeight());
            assertEquals("page " + shown, shown == 3, page.findViewById(R.id.ll_bottom).isShown());
        }
        AccountScreensTest.assertShows(page.findViewById(R.id.tv_submit), "立即体验");
        page.findViewById(R.id.tv_submit).performClick();
        assertTrue(Screens.opens(shadowOf(guide).getNextStartedActivity(), HomeIndexActivity.class));
    }

    @Test
    public void aGuestEnteringHomeFromTheGuideStaysThere() throws Exception {
        Screens.logOut(); // a first run: nobody has logged in
        ActivityGuide guide = Robolectric.buildActivity(ActivityGuide.class).setup().get();
        ConvenientBanner<?> banner = guide.findViewById(R.id.convenient_banner);
        banner.setcurrentitem(3);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.layOut(guide.getWindow().getDecorView());
        pageOnScreen(banner).findViewById(R.id.tv_submit).performClick();
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();

        // its tabs load, the micro store's counts among them (a guest's are zero): no login opens by itself
        long end = System.currentTimeMillis() + 4000;
        waitFor(() -> System.currentTimeMillis() > end);
        // Reads every intent the home recorded; none may open ActivityLogin, since a guest should
        // stay on the home.
        for (Intent started = shadowOf(home).getNextStartedActivity(); started != null; started = shadowOf(home).getNextStartedActivity()) {
            assertFalse(started.toString(), Screens.opens(started, ActivityLogin.class));
        }
        // The home must still be open and not finishing after those four seconds.
        assertFalse(home.isFinishing());
    }

    /** the banner's page that lies on the screen */
    private static View pageOnScreen(ConvenientBanner<?> banner) {
        // The shown page is the child whose left edge equals the pager's scroll offset. For
        // example, at 360dp on xxhdpi each page is 1080 px wide, so item 2 gives scrollX 2160 and
        // the page at left 2160.
        ViewGroup pages = banner.getViewPager();
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                return pages.getChildAt(i);
            }
        }
        // No attached page lines up with the scroll offset, so the banner is between pages or
        // shows none.
        throw new AssertionError("no page on the screen");
    }
}
