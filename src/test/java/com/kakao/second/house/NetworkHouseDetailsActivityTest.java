/*
 * Drives the network-house detail screen under Robolectric through two entry paths, a deep link
 * passed to the web view's URL check and a tap on a search result row, and checks what the loaded
 * screen shows. Each test logs a broker in and builds a bare host activity. It takes the screen
 * that was started from the SecondHouses helper, then polls with waitFor until the asynchronous
 * loads fill the views. The collection test runs a fixed sequence (collect, leave, reopen,
 * uncollect, leave, reopen), so each reopen reads the state stored by the toggle before it.
 */
package com.kakao.second.house;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.rowOf;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.kakao.second.SecondHouses;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.article.activity.TopCollegeActivityTest;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 全网房源详情（topbroker://networkHouse 链接、全网房源搜索的一行）：图片、售价、面积按房源的单位，户型，首付与月供由售价算出；
 *  搜索的一行显示房源的图，一张图的大小；收藏再取消，再打开时按经纪人存下的收藏显示 */
public class NetworkHouseDetailsActivityTest extends LoggedInBrokerTest {

    @Test
    public void theLinkShowsPriceAreaAndLoanOfTheHouse() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // checkUrl must return true, meaning the link was taken as an app route rather than left
        // to the page; only then has a detail screen been started for next to pick up.
        assertTrue(ActivityWebView.checkUrl(host, "topbroker://networkHouse/secondHouse/detail?houseId=9101&houseType=1&sourceId=1"));
        NetworkHouseDetailsActivity detail = SecondHouses.next(host);
        TextView name = detail.findViewById(R.id.house_name);
        // The header name is filled only once the house loads, so waiting for it means the reads
        // below see loaded values rather than layout defaults.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("文鼎花园", name.getText().toString());
        assertEquals("395.0万元", ((TextView) detail.findViewById(R.id.tv_price_content)).getText().toString());
        assertEquals("76.0㎡", ((TextView) detail.findViewById(R.id.tv_area)).getText().toString());
        // The down payment is 30% of the 395.0万 price shown above: 395.0 × 0.3 = 118.5万.
        assertEquals("首付30%：118.5万，月供：14675元", ((TextView) detail.findViewById(R.id.tv_loan_info)).getText().toString());
        assertEquals("两室一厅一卫", ((TextView) detail.findViewById(R.id.tv_rom_type)).getText().toString());
        View banner = detail.findViewById(R.id.convenientBanner);
        // The banner's picture arrives after the text, so it needs its own wait.
        assertTrue("the banner's picture", waitFor(() -> loaded(banner.findViewById(R.id.img_pic))));
    }

    @Test
    public void aHouseFoundBySearchIsCollectedAndUncollected() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the network search of the match page, for houses on sale
        ActivitySearchNetworkHouse.start(host, 1);
        ActivitySearchNetworkHouse search = SecondHouses.next(host);
        ((EditText) search.findViewById(R.id.edt_search)).setText("文鼎");
        search.findViewById(R.id.fl_search).performClick();
        View list = search.findViewById(R.id.xRecyclerView);
        // Results arrive asynchronously after the search click, so the row is looked up only once
        // the name has appeared.
        waitFor(() -> find(list, R.id.tv_building_name, "文鼎花园") != null);
        View row = rowOf(list, find(list, R.id.tv_building_name, "文鼎花园"));
        assertTrue("the row's picture", waitFor(() -> loaded(row.findViewById(R.id.iv_building_pic))));
        // a picture's size, loaded at that size
        TopCollegeActivityTest.picture(row.findViewById(R.id.iv_building_pic), 75);
        NetworkHouseDetailsActivity detail = opened(search, list);
        // A freshly opened house starts uncollected, and the later steps rely on that.
        assertEquals(R.drawable.collection, collectionIcon(detail));

        Menu menu = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_collection, 0);
        // The toast is the only sign that the request finished; without this wait the detail could
        // be finished before the favourite is stored.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // left and opened again from the row: the broker's stored favourite shows it collected
        detail.finish();
        NetworkHouseDetailsActivity again = opened(search, list);
        assertEquals(R.drawable.collected, collectionIcon(again));
        ((Toolbar) again.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_collection, 0);
        // This waits only for the toast to move away from the earlier success text; the next line
        // pins down which text replaced it.
        waitFor(() -> !"收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

        again.finish();
        // A third open after uncollecting must show the plain icon again, so the removal was
        // stored as well.
        assertEquals(R.drawable.collection, collectionIcon(opened(search, list)));
    }

    /** the detail the search row of 文鼎花园 opens, once its house has loaded */
    private static NetworkHouseDetailsActivity opened(ActivitySearchNetworkHouse search, View list) {
        View row = find(list, R.id.tv_building_name, "文鼎花园");
        // Climbs from the name view to the ancestor with id rl_main, the view the test clicks to
        // open the row; the row layout must contain such an ancestor.
        while (row.getId() != R.id.rl_main) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The screen is taken from the search activity, because the row click started it from
        // there.
        NetworkHouseDetailsActivity detail = SecondHouses.next(search);
        waitFor(() -> ((TextView) detail.findViewById(R.id.house_name)).getText().length() > 0);
        return detail;
    }

    /** the view shows a picture the loader fetched, not its placeholder */
    private static boolean loaded(ImageView view) {
        // Both checks are needed, because a placeholder can also be a BitmapDrawable; the resource
        // id recorded by the shadow tells a fetched image apart from the xg_default placeholder.
        return view != null && view.getDrawable() instanceof BitmapDrawable
                && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.xg_default;
    }

    /** the drawable the collection action shows, once the loaded detail has shown the action (a new screen's has no icon before) */
    private static int collectionIcon(NetworkHouseDetailsActivity detail) {
        waitFor(() -> collectionItem(detail).isVisible() && collectionItem(detail).getIcon() != null);
        // Robolectric's shadow records which drawable resource built the icon, so the result can
        // be compared with R.drawable ids.
        return shadowOf(collectionItem(detail).getIcon()).getCreatedFromResId();
    }

    /** the menu is made anew each time the screen invalidates it */
    private static MenuItem collectionItem(NetworkHouseDetailsActivity detail) {
        return ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_collection);
    }
}
