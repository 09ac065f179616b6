/*
 * Tests MyMicroStoreHouseActivity, opened through home label 31, and two screens that reuse its
 * lists: the article editor's house picker and the house list sent in a chat. Pages are fragments
 * in a ViewPager with one tab per kind. Tests pick a page with setCurrentItem or by the fragment's
 * "type" argument, then poll with waitFor until rows load. Tab order is changed in a drag dialog
 * and kept after the screen is opened again. For a new broker, addToStore taps 加入微店 on a
 * building's detail screen, and the store lists only the buildings he added and did not take out.
 */
package com.kakao.topbroker.control.microstore.activity;

import static com.kakao.topbroker.control.Screens.find;
import static com.kakao.topbroker.control.Screens.shows;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.view.DragGrid;
import com.dorvono.dorvono.component.http.Transform;
import com.google.gson.Gson;
import com.kakao.second.SecondHouses;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivitySendHouseList;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.activity.WebPagesTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.article.activity.EditNewsActivity;
import com.kakao.topbroker.control.main.activity.BuildingDetailActivity;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The micro store's houses (home label 31) by kind, in the order 调整排序 sets, each row opening its own page, the same lists where the article editor
 *  picks houses, and where houses are sent to a kber customer; a broker's new houses and 旅居 are those he added to his store
 *  (and did not take out again). */
public class MyMicroStoreHouseActivityTest extends LoggedInBrokerTest {

    @Test
    public void storeHousesShowWithTheirPricesAndCommissions() throws Exception {
        // The rent house added here is the 文鼎苑 row that tab 4 counts as 在租1套.
        AppLogin.logIn("13800000001");
        SecondHouses.addRent(801, "文鼎苑", 3000, 60);
        MyMicroStoreHouseActivity store = SecondHouses.label(31);
        ViewPager pager = store.findViewById(R.id.view_pager);
        // waitFor's result is ignored here, so the assert repeats the check and fails if the row
        // never appeared.
        waitFor(() -> shows(pager, "钱江湾府"));
        assertTrue(shows(pager, "钱江湾府"));

        // setCurrentItem without smooth scrolling selects the page at once, so its fragment can
        // load without an animation running.
        pager.setCurrentItem(2, false);
        waitFor(() -> shows(pager, "410万元"));
        assertTrue(shows(find(pager, R.id.xRecyclerView, "410万元"), "文鼎苑 2室1厅 78㎡"));

        // a rent house shows the customer's half of its brokerage
        pager.setCurrentItem(3, false);
        waitFor(() -> shows(pager, "2500元"));
        assertTrue(shows(find(pager, R.id.xRecyclerView, "2500元"), "金地自在城 2室1厅 80㎡"));

        // a village shows its district and block and how many of its houses are on sale and for rent (the one just added)
        pager.setCurrentItem(4, false);
        waitFor(() -> find(pager, R.id.rl_main, "文鼎苑") != null);
        View village = find(pager, R.id.rl_main, "文鼎苑");
        // Trimmed because the text may carry padding spaces around the district and block.
        assertEquals("西湖区 - 文三路", ((TextView) village.findViewById(R.id.tv_plate_and_age)).getText().toString().trim());
        assertTrue(shows(village, "在售1套 在租1套"));
    }

    @Test
    public void aTabDraggedInTheRearrangeDialogTakesItsNewPlaceOnFinishAndKeepsIt() throws Exception {
        AppLogin.logIn("13800000001");
        MyMicroStoreHouseActivity store = SecondHouses.label(31);
        View tabs = store.findViewById(R.id.tab_layout);
        List<String> order = SecondHouses.texts(tabs, View.NO_ID);
        // There are five tabs, and the rearrange grid must list them in the same order.
        assertEquals(order.toString(), 5, order.size());
        // Opens the rearrange dialog; it is read back through ShadowDialog because the test keeps
        // no reference to it.
        store.findViewById(R.id.tv_adjust).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        Screens.layOut(window);
        // the title and 完成 drawn whole on the screen, the five tabs below them
        TextView title = dialog.findViewById(R.id.tv_title);
        TextView finish = dialog.findViewById(R.id.tv_finish);
        DragGrid grid = dialog.findViewById(R.id.gridview);
        assertEquals("调整排序|完成", title.getText() + "|" + finish.getText());
        for (View shown : new View[]{title, finish, grid}) {
            int[] at = new int[2];
            shown.getLocationInWindow(at);
            // Each of title, 完成 and grid must start at or below the window top and end within the
            // window height.
            assertTrue(shown.toString(), shown.isShown() && shown.getHeight() > 0 && at[1] >= 0 && at[1] + shown.getHeight() <= window.getHeight());
        }
        assertEquals(order, SecondHouses.texts(grid, R.id.text_item));

        // the first tab held and dragged onto the third
        drag(window, grid, grid.getChildAt(0), grid.getChildAt(2));
        List<String> moved = new ArrayList<>(order);
        // Dragging the first tab onto the third moves it to index 2: [A,B,C,D,E] becomes [B,C,D,E]
        // and then [B,C,A,D,E].
        moved.add(2, moved.remove(0));
        assertEquals(moved, SecondHouses.texts(grid, R.id.text_item));
        finish.performClick();
        assertFalse(dialog.isShowing());
        // 完成 closes the dialog and reorders the activity's tabs to match the grid.
        assertEquals(moved, SecondHouses.texts(tabs, View.NO_ID));
        // and the screen opens in that order again
        assertEquals(moved, SecondHouses.texts(SecondHouses.label(31).findViewById(R.id.tab_layout), View.NO_ID));
    }

    /** a long press on one cell of the grid, a move onto the other and a lift there, the window drawn as it goes */
    private static void drag(View window, DragGrid grid, View from, View onto) {
        // An off-screen 1080 × 1920 canvas that the window is drawn into, so that code which runs
        // during drawing runs here too.
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        long down = SystemClock.uptimeMillis();
        // Coordinates are the cell's centre in the grid's own space, because getLeft and getTop
        // are relative to the grid.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from.getLeft() + from.getWidth() / 2f, from.getTop() + from.getHeight() / 2f, 0));
        // held: the grid's long press (the dialog's window is not attached here, so no press grows long by itself)
        grid.getOnItemLongClickListener().onItemLongClick(grid, from, grid.getPositionForView(from), 0);
        float x = onto.getLeft() + onto.getWidth() / 2f, y = onto.getTop() + onto.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        // 40 frames of 16 ms, about 640 ms, let posted animation steps run, and each frame is
        // drawn.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(frame);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the lift posted, then lays the window out again so that the grid's children
        // are in their new order.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.layOut(window);
    }

    @Test
    public void theArticleEditorPicksAStoreHouseAboveTheFooter() throws Exception {
        AppLogin.logIn("13800000001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditNewsActivity.launch(host);
        EditNewsActivity editor = SecondHouses.next(host);
        editor.findViewById(R.id.add_house).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The store is built with the editor's own for-result intent, which puts it in pick mode
        // with the footer and confirm button.
        MyMicroStoreHouseActivity store = Robolectric.buildActivity(MyMicroStoreHouseActivity.class, pick.intent).setup().get();
        ViewPager pager = store.findViewById(R.id.view_pager);
        waitFor(() -> find(pager, R.id.rl_building_info, "钱江湾府") != null);

        // the footer sits at the bottom of the screen, the houses above it
        Screens.layOut(store.getWindow().getDecorView());
        View foot = store.findViewById(R.id.rl_foot);
        int[] at = new int[2];
        foot.getLocationInWindow(at);
        // The footer's bottom is exactly the 1920 px screen bottom.
        assertTrue(at[1] + " " + foot.getHeight(), foot.isShown() && foot.getHeight() > 0 && at[1] + foot.getHeight() == 1920);
        int[] pagerAt = new int[2];
        pager.getLocationInWindow(pagerAt);
        // The pager ends exactly where the footer begins, so no row is hidden under the footer.
        assertEquals(at[1], pagerAt[1] + pager.getHeight());

        find(pager, R.id.rl_building_info, "钱江湾府").performClick();
        TextView picked = store.findViewById(R.id.tv_select_num);
        waitFor(() -> "已选1个".contentEquals(picked.getText()));
        assertEquals("已选1个", picked.getText().toString());
        store.findViewById(R.id.tv_confirm).performClick();
        assertTrue(store.isFinishing());
        // The store's result is handed to the editor by hand, because Robolectric does not deliver
        // it between separately built activities.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        Screens.layOut(editor.getWindow().getDecorView());
        // The editor's house list then holds just the picked building.
        assertEquals("[钱江湾府]", SecondHouses.texts(editor.findViewById(R.id.recycle_view_house), R.id.tv_name).toString());
    }

    @Test
    public void aHouseRowAndAVillageRowOpenTheirOwnPages() throws Exception {
        AppLogin.logIn("13800000001");
        MyMicroStoreHouseActivity store = SecondHouses.label(31);
        ViewPager pager = store.findViewById(R.id.view_pager);
        pager.setCurrentItem(2, false);
        waitFor(() -> find(pager, R.id.rl_main, "文鼎苑 2室1厅 78㎡") != null);
        find(pager, R.id.rl_main, "文鼎苑 2室1厅 78㎡").performClick();
        // The row opens a screen whose url extra is the house's share page, and that page is
        // fetched to check its title.
        String url = shadowOf(store).getNextStartedActivity().getStringExtra("url");
        assertEquals(StubServer.BASE_URL + "share/house/9501", url);
        assertTrue(WebPagesTest.page(url).contains("<h1>文鼎苑 2室1厅 78㎡</h1>"));

        pager.setCurrentItem(4, false);
        waitFor(() -> find(pager, R.id.rl_main, "文鼎苑") != null);
        find(pager, R.id.rl_main, "文鼎苑").performClick();
        url = shadowOf(store).getNextStartedActivity().getStringExtra("url");
        assertEquals(StubServer.BASE_URL + "share/village/801", url);
        String page = WebPagesTest.page(url);
        assertTrue(page, page.contains("<h1>文鼎苑</h1>") && page.contains("西湖区文三路258号"));
    }

    @Test
    public void newHouseIsSentToTheKberCustomer() throws Exception {
        AppLogin.logIn("13800000001");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySendHouseList.launch(chat, 32, 2002);
        // The chat's started intent is used to build the send list, as the screen would open it.
        ActivitySendHouseList send = Robolectric.buildActivity(ActivitySendHouseList.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        View pager = send.findViewById(R.id.view_pager);
        waitFor(() -> find(pager, R.id.rl_building_info, "钱江湾府") != null);
        // Only the 钱江湾府 row's own send button is tapped, not the row.
        find(pager, R.id.rl_building_info, "钱江湾府").findViewById(R.id.tvSendHouse).performClick();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewBrokersStoreListsTheBuildingsHeAddedUnderTheirOwnType() throws Exception {
        AppLogin.newBroker("13900005402", "韩雪", "杭州");
        addToStore("503", "江南悦府");
        addToStore("505", "海棠湾一号");
        // 加入微店 sent each building's own type (新房 1, 旅居 5)
        Object stored = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getMyAllFavorList(1, 10)
                .compose(Transform.<Object>applyNormalTransform()).toBlocking().first().getData();
        // The data is typed as Object, so Gson holds its numbers as doubles and writes them as 1.0
        // and 5.0.
        String favors = new Gson().toJson(stored);
        assertTrue(favors, favors.contains("\"buildingCategory\":1.0") && favors.contains("\"buildingCategory\":5.0"));

        // 我的微店房源: each tab lists only his own store building of its type
        MyMicroStoreHouseActivity store = SecondHouses.label(31);
        showsOnly(page(store, MicroStoreHouseType.NEW.getValue()), "江南悦府");
        View sojourn = page(store, MicroStoreHouseType.SOJOURN.getValue());
        showsOnly(sojourn, "海棠湾一号");
        // on sale as his new house is: its row carries no 已下线
        assertFalse(find(sojourn, R.id.rl_building_info, "海棠湾一号").findViewById(R.id.img_online).isShown());
    }

    @Test
    public void aBuildingTakenOutOfTheStoreSaysSoAndLeavesItsList() throws Exception {
        AppLogin.newBroker("13900005403", "沈冰", "杭州");
        addToStore("501", "西溪云庐");
        BuildingDetailActivity detail = addToStore("503", "江南悦府");
        // 加入微店 tapped again (it takes one tap in 600 ms) takes it out
        Thread.sleep(700);
        detail.findViewById(R.id.ll_collection).performClick();
        TextView add = detail.findViewById(R.id.tv_collection);
        // The button's text back at micro_store_add shows the building is out of the store.
        assertTrue(waitFor(() -> detail.getString(R.string.micro_store_add).contentEquals(add.getText())));
        assertEquals("已从微店移除", ShadowToast.getTextOfLatestToast());
        // Only the building still in the store is listed under 新房.
        showsOnly(page(SecondHouses.label(31), MicroStoreHouseType.NEW.getValue()), "西溪云庐");
    }

    /** 加入微店 on the building's detail, opened as its home label (101) opens it */
    private static BuildingDetailActivity addToStore(String id, String name) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LandingPageUtils.labelForward(host, id, 101, "", true);
        BuildingDetailActivity detail = SecondHouses.next(host);
        waitFor(() -> shows(detail.findViewById(R.id.tv_building_name), name));
        detail.findViewById(R.id.ll_collection).performClick();
        TextView added = detail.findViewById(R.id.tv_collection);
        // Waits until the button reads micro_store_added, which shows that the add went through.
        assertTrue(waitFor(() -> detail.getString(R.string.micro_store_added).contentEquals(added.getText())));
        return detail;
    }

    /** the view of the screen's page (fragment) of this type */
    static View page(FragmentActivity screen, int type) {
        View[] page = new View[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                page[0] = f.getArguments() != null && f.getArguments().getInt("type") == type ? f.getView() : page[0];
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** the page, laid out, shows just this building, its row drawn */
    private static void showsOnly(View page, String name) {
        assertTrue(waitFor(() -> shows(page, name)));
        Screens.layOut(page);
        assertEquals(Arrays.asList(name), SecondHouses.texts(page, R.id.tv_building_name));
        assertTrue(find(page, R.id.tv_building_name, name).getWidth() > 0);
    }
}
