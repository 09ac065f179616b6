/*
 * Stores home configuration modules for city 112 on StubServer and checks how the home 妙选 tab lays
 * them out and what their cards open, on a 360dp by 640dp xxhdpi screen. Module type 501 is
 * expected as a horizontal strip and 502 as a two-column grid. The helper modules refreshes the
 * tab and re-lays out the window until the wanted title shows. card checks that a card's width
 * agrees with its content's layout params and margins. The card JSON is built by string
 * concatenation.
 */
package com.kakao.topbroker.control.main.fragment;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.rowOf;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.common.support.utils.PreferencesUtil;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.activity.HomeIndexActivity;
import com.kakao.topbroker.control.main.activity.SecondHouseListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** 首页妙选的运营模块：501 的卡片横排，每张是适配器给的宽度（约半屏），一屏并排两张；502 的卡片排成两列；点卡片按它的 jumpType 打开 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeConfiguredModulesTest extends LoggedInBrokerTest {

    @Test
    public void aSidewaysModulesCardsLieSideBySideAndTheGridKeepsTwoColumns() throws Exception {
        AppLogin.logIn("13800000001");
        PreferencesUtil.getInstance().setSelectCityIdConf("112");
        StringBuilder cards = new StringBuilder();
        // Six cards titled 精选好房1 to 精选好房6, joined by commas into one JSON array body that both
        // modules share.
        for (int i = 1; i <= 6; i++) {
            cards.append(i > 1 ? "," : "").append("{\"title\":\"精选好房").append(i).append("\",\"subTitle\":\"看房攻略\",\"coverUrl\":\"")
                    .append(StubServer.BASE_URL).append("files/seed/blue.png\",\"jumpType\":1,\"jumpUrl\":\"\",\"needLogin\":false,\"video\":false}");
        }
        // cityId 112 matches the city stored above. The same card list is stored under two module
        // types.
        StubServer.startOnce().store("homeConfigs", "{\"id\":31,\"cityId\":112,\"moduleName\":\"宁居精选\",\"moduleType\":501,\"sort\":3,\"moduleTypeVOs\":[" + cards + "]}");
        StubServer.startOnce().store("homeConfigs", "{\"id\":32,\"cityId\":112,\"moduleName\":\"宁居推荐\",\"moduleType\":502,\"sort\":4,\"moduleTypeVOs\":[" + cards + "]}");

        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // Only the grid's title is awaited; the strip's title is looked up after that.
        View modules = modules(home, "宁居推荐");

        // 501: the first two cards side by side in view, each as wide as the adapter makes it
        RecyclerView strip = rowOf(modules, find(modules, R.id.tv_title, "宁居精选")).findViewById(R.id.recycle_view);
        View first = strip.getChildAt(0), second = strip.getChildAt(1);
        card(first);
        card(second);
        // The second card starts exactly where the first ends, and it fits inside the strip, so
        // two cards share one strip width.
        assertEquals(first.getRight(), second.getLeft());
        assertTrue(second.getRight() + " within " + strip.getWidth(), second.getRight() <= strip.getWidth());

        // 502: two columns, the third card below the first
        RecyclerView grid = rowOf(modules, find(modules, R.id.tv_title, "宁居推荐")).findViewById(R.id.recycle_view);
        View left = grid.getChildAt(0), right = grid.getChildAt(1), below = grid.getChildAt(2);
        card(left);
        card(right);
        assertEquals(left.getTop(), right.getTop());
        // The right column starts at half the grid's width, within one pixel. At xxhdpi 360dp is
        // 1080 pixels, so a grid that wide gives 540.
        assertEquals(grid.getWidth() / 2, right.getLeft(), 1);
        assertEquals(left.getLeft(), below.getLeft());
        // The third card wraps to a new row under the first.
        assertTrue(below.getTop() >= left.getBottom());
    }

    @Test
    public void aCardOpensItsPageOrTheScreenItNames() throws Exception {
        AppLogin.logIn("13800000001");
        PreferencesUtil.getInstance().setSelectCityIdConf("112");
        // cover is a shared suffix that adds the cover url and closes each card object.
        String page = StubServer.BASE_URL + "h5/decoration", cover = ",\"coverUrl\":\"" + StubServer.BASE_URL + "files/seed/blue.png\"}";
        // The first card has jumpType 999 and a page url; the second has jumpType 7 and an empty
        // url. The test expects the web view with that url and the second-hand list, in that
        // order.
        StubServer.startOnce().store("homeConfigs", "{\"id\":33,\"cityId\":112,\"moduleName\":\"宁居精选\",\"moduleType\":501,\"sort\":3,\"moduleTypeVOs\":["
                + "{\"title\":\"装修服务\",\"jumpType\":999,\"jumpUrl\":\"" + page + "\"" + cover + ",{\"title\":\"二手房\",\"jumpType\":7,\"jumpUrl\":\"\"" + cover + "]}");
        HomeIndexActivity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        View modules = modules(home, "宁居精选");
        RecyclerView strip = rowOf(modules, find(modules, R.id.tv_title, "宁居精选")).findViewById(R.id.recycle_view);
        // Drains the starts already recorded, so the start read after each tap is that tap's own.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the home's own starts (its permission request) before the taps
        }
        strip.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertTrue(Screens.opens(opened, ActivityWebView.class));
        assertEquals(page, opened.getStringExtra("url"));
        strip.getChildAt(1).performClick();
        assertTrue(Screens.opens(shadowOf(home).getNextStartedActivity(), SecondHouseListActivity.class));
    }

    /** the home's 妙选 tab pulled down (the modules asked anew, not taken from the home's cache): its modules once they show the title */
    private static View modules(HomeIndexActivity home, String title) throws Exception {
        // Tab index 0 of home holds WellChooseFragment.
        WellChooseFragment featured = NewMyFragmentTest.tab(home, 0, WellChooseFragment.class);
        // onRefresh makes the tab fetch modules again, so the configs just stored are used.
        featured.onRefresh();
        View modules = featured.getView().findViewById(R.id.recycle_view_configured);
        assertTrue(waitFor(() -> {
            // The window is laid out again on each check, because the modules arrive after the
            // first layout.
            Screens.layOut(home.getWindow().getDecorView());
            return find(modules, R.id.tv_title, title) != null;
        }));
        return modules;
    }

    /** a card is its content at the width the adapter gives it, within its margins, the picture that wide */
    private static void card(View card) {
        View content = card.findViewById(R.id.rl_content);
        ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        assertTrue(content.isShown() && at.width > 0);
        // The content takes exactly its layout width and the card adds its margins around it. A
        // width of 500 with margins of 10 and 10 therefore needs a card 520 wide, and the image
        // must be 500 wide.
        assertEquals(at.width, content.getWidth());
        assertEquals(at.leftMargin + at.width + at.rightMargin, card.getWidth());
        assertEquals(at.width, card.findViewById(R.id.img).getWidth());
    }
}
