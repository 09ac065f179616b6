/*
 * Exercises the building detail screen and the screens it opens, on a tall h2400dp display.
 * openLabel logs in, opens home, routes a home label of a given type and id through
 * LandingPageUtils.labelForward, and builds the started screen. openBuilding501 uses it for label
 * 101 and waits until the nearby section is visible and the dynamics title is shown, which means
 * the detail's data has arrived. The tests then check the detail's fields and collection, the
 * nearby tabs, a red packet reached from a push broadcast, the map screens with their kinds of
 * place and navigation menu, the share editor of a dynamic, and the network detail of label 103.
 */
package com.kakao.topbroker.control.main.activity;

import static com.kakao.topbroker.control.main.activity.ActAllBuildListTest.assertShows;
import static com.kakao.topbroker.control.main.activity.ActAllBuildListTest.texts;
import static com.kakao.topbroker.control.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.dorvono.dorvono.component.http.Transform;
import com.google.android.material.tabs.TabLayout;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.RedPacketDetails;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.kakao.topbroker.activity.ActivityImagePage;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.kakao.topbroker.control.map.MapHelper;
import com.kakao.topbroker.control.map.activity.MapOnlyLookActivity;
import com.kakao.topbroker.widget.ColoredRatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** A building's detail (home label 101) with its parts, its nearby places, its map's kinds of place and navigation menu,
 *  the share of one of its dynamics, its red packet (from the push), and the network detail (label 103). */
@Config(qualifiers = "h2400dp")
public class BuildingDetailTest extends LoggedInBrokerTest {

    /** the screen a home label of this type opens for this id, as the label router starts it */
    static <T extends Activity> T openLabel(Class<T> screen, int type, String id) throws Exception {
        // Every call logs in with the same account, so opening a detail twice in one test keeps
        // one user's stored state.
        AppLogin.logIn("13800000001");
        Activity home = Robolectric.buildActivity(HomeIndexActivity.class).setup().get();
        // The router starts the screen from home. Building it from that started intent means it
        // sees exactly the extras the router sets.
        LandingPageUtils.labelForward(home, id, type, "", true);
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static BuildingDetailActivity openBuilding501() throws Exception {
        BuildingDetailActivity detail = openLabel(BuildingDetailActivity.class, 101, "501");
        // The three conditions are checked in order. The visibility and the dynamics title are
        // filled only after the detail's data arrives.
        waitFor(() -> detail.findViewById(R.id.layout_nearby_building) != null
                && detail.findViewById(R.id.layout_nearby_building).getVisibility() == View.VISIBLE
                && texts(detail.findViewById(R.id.fl_build_dynamic), R.id.tv_building_dynamic).size() > 0);
        return detail;
    }

    @Test
    public void theDetailShowsItsDynamicsHouseTypesAndNearbyBuildingsAndCollectsByItsId() throws Exception {
        BuildingDetailActivity detail = openBuilding501();
        assertShows(detail.findViewById(R.id.tv_building_name));
        assertEquals("西溪云庐", ((TextView) detail.findViewById(R.id.tv_building_name)).getText().toString());
        // its own score and the stars it earns (above 9: half of it)
        assertEquals("9.2分", ((TextView) detail.findViewById(R.id.tv_score)).getText().toString());
        assertShows(detail.findViewById(R.id.ratingBar));
        assertEquals(4.6f, ((ColoredRatingBar) detail.findViewById(R.id.ratingBar)).getRating(), 0.001f);
        assertEquals(Arrays.asList("楼盘动态(2)"), texts(detail.findViewById(R.id.fl_build_dynamic), R.id.tv_building_dynamic));
        // the seeded neighbour lies within 3 km; 江南悦府 and the Shanghai building do not
        assertEquals(Arrays.asList("钱江湾府"), texts(detail.findViewById(R.id.mNearbyRecyclerView), R.id.building_name_item));

        RecyclerView houseTypes = detail.findViewById(R.id.mHouseTypeRecyclerView);
        assertShows(houseTypes);
        assertEquals(Arrays.asList("A户型", "B户型"), texts(houseTypes, R.id.tv_name));
        // Clicking the second house type opens the image pager.
        houseTypes.getChildAt(1).findViewById(R.id.rl_main).performClick();
        Intent pager = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityImagePage.class.getName(), pager.getComponent().getClassName());

        detail.findViewById(R.id.ll_collection).performClick();
        TextView collected = detail.findViewById(R.id.tv_collection);
        // Collecting is asynchronous, so the wait is on the label changing to the added text.
        waitFor(() -> detail.getString(R.string.micro_store_added).contentEquals(collected.getText()));
        // stored under the building's own id: the detail shows it collected when opened again
        BuildingDetailActivity again = openBuilding501();
        assertEquals(detail.getString(R.string.micro_store_added), ((TextView) again.findViewById(R.id.tv_collection)).getText().toString());
    }

    @Test
    public void theNearbyTabsFindThePlacesOfTheirKindAroundTheBuilding() throws Exception {
        BuildingDetailActivity detail = openBuilding501();
        RecyclerView places = detail.findViewById(R.id.recycler_map);
        // 交通 first; the Binjiang station lies beyond the 10 km searched
        assertTrue(waitFor(() -> texts(places, R.id.tv_name).size() > 0));
        assertEquals(Arrays.asList("西溪湿地南(地铁站)"), texts(places, R.id.tv_name));
        // 1.1 km from the building, to one decimal
        assertEquals(Arrays.asList("1.1公里"), texts(places, R.id.tv_distance));
        ((TabLayout) detail.findViewById(R.id.tab_tool)).getTabAt(1).select();
        assertTrue(waitFor(() -> texts(places, R.id.tv_name).equals(Arrays.asList("西溪实验学校"))));
    }

    @Test
    public void aRedPacketPushOpensTheBuildingsPacketAndItsCodeShowsTheAmountGot() throws Exception {
        AppLogin.logIn("13800000002");
        Application app = RuntimeEnvironment.getApplication();
        // what JPush broadcasts when the notification of a building's red packet is tapped
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"msgtype\":\"BuildPackage\",\"F_Param\":\"502\"}"));
        // Idling the main looper delivers the broadcast, so the detail has been started before it
        // is read from the application.
        shadowOf(Looper.getMainLooper()).idle();
        BuildingDetailActivity detail = Robolectric.buildActivity(BuildingDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // not opened yet: the detail shows the packet's icon and, from the push, its popup
        assertTrue(waitFor(() -> shadowOf(app).getLatestPopupWindow() instanceof RedPacketOpenPopupWindow));
        assertShows(detail.findViewById(R.id.img_open_red_packet));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View packet = popup.getContentView();
        // The popup's content is laid out by hand so that its buttons get widths.
        Screens.layOut(packet);
        assertEquals("钱江湾府", ((TextView) packet.findViewById(R.id.tv_building_name)).getText().toString());
        assertTrue(packet.findViewById(R.id.img_close).getWidth() > 0 && packet.findViewById(R.id.img_open).getWidth() > 0);
        assertTrue(Screens.shows(packet, "拆"));
        // Opening the packet goes through a request, so the wait is for the QR screen to be
        // started.
        packet.findViewById(R.id.img_open).performClick();
        assertTrue(waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));

        RedPacketQRActivity qr = Robolectric.buildActivity(RedPacketQRActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        Screens.layOut(qr.getWindow().getDecorView());
        // Advancing the main looper by 200 ms runs any delayed main-thread tasks before the code
        // image is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ImageView code = qr.findViewById(R.id.img_qr);
        assertTrue(code.getDrawable() != null && code.getDrawable().getIntrinsicHeight() > 0 && code.getHeight() > 0);
        assertEquals("钱江湾府红包", ((TextView) qr.findViewById(R.id.tv_red_packet)).getText().toString());
        assertEquals("￥88.00", ((TextView) qr.findViewById(R.id.tv_money)).getText().toString());
        // kept as his: asked again, the packet is his, opened, with its amount
        RedPacketDetails kept = BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class).getRedPacketDetails(71, 0, 502)
                .compose(Transform.<RedPacketDetails>applyNormalTransform()).toBlocking().first().getData();
        assertEquals(0, kept.getGrabResult());
        assertEquals(88000, kept.getFaceValue());
    }

    @Test
    public void theBuildingsMapSearchesTheKindOfPlaceAndOffersTheMapAppsToNavigateBy() throws Exception {
        BuildingDetailActivity detail = openBuilding501();
        // 位置周边 on its 学校 tab, 更多: the map searches 学校 around the building
        ((TabLayout) detail.findViewById(R.id.tab_tool)).getTabAt(1).select();
        detail.findViewById(R.id.tv_more).performClick();
        MapOnlyLookActivity nearby = Robolectric.buildActivity(MapOnlyLookActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RadioGroup kinds = nearby.findViewById(R.id.radioGroup);
        // The kind is selected after the screen opens, so the wait is on radioBtn2 becoming
        // checked.
        assertTrue(waitFor(() -> kinds.getCheckedRadioButtonId() == R.id.radioBtn2));
        assertEquals("学校", ((RadioButton) nearby.findViewById(kinds.getCheckedRadioButtonId())).getText().toString());
        // the school found is marked on the map: tapped, its marker shows its name
        MapView places = nearby.findViewById(R.id.bdmap);
        Screens.layOut(nearby.getWindow().getDecorView());
        Screens.settle();
        // After layout and settle the map has a size, so projecting the school's coordinates gives
        // a screen point on it.
        Point school = places.getMap().getProjection().toScreenLocation(new LatLng(30.2712, 120.0951));
        // A down event and an up event 10 ms later at the same point make a tap on the school's
        // marker.
        places.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, school.x, school.y, 0));
        places.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, school.x, school.y, 0));
        assertTrue(Screens.shows(places, "西溪实验学校"));

        detail.findViewById(R.id.rl_building_address).performClick();
        MapOnlyLookActivity map = Robolectric.buildActivity(MapOnlyLookActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        Screens.layOut(map.getWindow().getDecorView());
        View gps = map.findViewById(R.id.img_gps);
        int[] at = new int[2];
        gps.getLocationInWindow(at);
        // Window coordinates are used so that the bound holds whatever parents wrap the button.
        assertTrue("the navigation button over the map " + at[1], gps.isShown() && gps.getHeight() > 0 && at[1] + gps.getHeight() <= 1920);
        // its word lies over it
        ViewGroup over = (ViewGroup) gps.getParent();
        // The sibling right after the button in its parent is its label. It must share the
        // button's left and top edges.
        View word = over.getChildAt(over.indexOfChild(gps) + 1);
        assertTrue(Screens.shows(word, "导航") && word.getLeft() == gps.getLeft() && word.getTop() == gps.getTop());
        View bank = map.findViewById(R.id.radioBtn6);
        assertTrue(map.findViewById(R.id.bdmap).getHeight() > 1000 && bank.getWidth() > 0 && Screens.shows(bank, "银行"));
        gps.performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.layOut(menu);
        // The menu lists three map apps in this order. No package is installed for the third, so
        // its click only shows a toast.
        assertEquals(Arrays.asList("腾讯地图", "高德地图", "百度地图"), texts(menu, R.id.action_info));
        ((ViewGroup) menu.findViewById(R.id.xRecyclerView)).getChildAt(2).performClick();
        assertEquals("未安装百度地图!", ShadowToast.getTextOfLatestToast());
        // 高德地图 installed: its entry opens it
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = MapHelper.PN_GAODE_MAP;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        gps.performClick();
        // A new menu is taken from the latest popup after the install.
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.layOut(again);
        ((ViewGroup) again.findViewById(R.id.xRecyclerView)).getChildAt(1).performClick();
        assertEquals(MapHelper.PN_GAODE_MAP, shadowOf(map).getNextStartedActivity().getPackage());
    }

    @Test
    public void aDynamicOfTheBuildingIsSharedThroughItsEditor() throws Exception {
        BuildingDetailActivity detail = openBuilding501();
        // The dynamics block opens the list of dynamics, which must show both of them before one
        // is picked.
        detail.findViewById(R.id.ll_building_dynamic_parent).performClick();
        BuildingDynamicActivity dynamics = Robolectric.buildActivity(BuildingDynamicActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView rows = dynamics.findViewById(R.id.xRecyclerView);
        waitFor(() -> texts(rows, R.id.txt_dynamic_content).size() == 2);
        assertShows(rows);
        // The second dynamic opens the share screen. That screen's header right button opens the
        // editor, prefilled with this dynamic's text.
        rows.getChildAt(1).performClick();

        ShareBuildingActivity share = Robolectric.buildActivity(ShareBuildingActivity.class,
                shadowOf(dynamics).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(share.findViewById(R.id.share_view), R.id.tv_building).contains("西溪云庐"));
        share.findViewById(R.id.rl_header_right).performClick();
        Intent edit = shadowOf(share).getNextStartedActivity();
        ActivityEditShareBuilding editor = Robolectric.buildActivity(ActivityEditShareBuilding.class, edit).setup().get();
        assertEquals("售楼处开放，可预约带看", ((EditText) editor.findViewById(R.id.et_content)).getText().toString());
        assertShows(editor.findViewById(R.id.btn_save));
    }

    @Test
    public void theNetworkBuildingDetailOpensWithItsInformation() throws Exception {
        // Label type 103 with id 601 routes to the network detail, whose source row must read 全网.
        NetworkBuildingDetailActivity detail = openLabel(NetworkBuildingDetailActivity.class, 103, "601");
        waitFor(() -> detail.findViewById(R.id.ov_source) != null);
        assertEquals("云栖玫瑰园", ((TextView) detail.findViewById(R.id.tv_building_name)).getText().toString());
        assertTrue(texts(detail.findViewById(R.id.ov_source), R.id.ov_right_tv).contains("全网"));
        assertShows(detail.findViewById(R.id.ov_source));
    }
}
