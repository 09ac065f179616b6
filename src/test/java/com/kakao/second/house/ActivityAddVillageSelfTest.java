/*
 * Covers the screen where a broker fills in a village the search did not find. It tests completion
 * checks and the map-picking round trip, and shows the map screen stops taking location fixes once
 * destroyed. It also follows the whole path from My Houses publishing, through village search and
 * its add row, a map tap and a place search, back to a saved VillageBean. Device location comes
 * from fixes written into the LocationClient settings preferences. Each child screen is either
 * answered through receiveResult or built from the intent its parent started. onScreen asserts
 * that a view lies inside the window and reads the expected text or hint.
 */
package com.kakao.second.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import com.baidu.location.LocationClient;

import com.kakao.common.location.LocationHelper;
import com.kakao.common.view.CustomizeFormView;
import com.kakao.second.SecondHouses;
import com.kakao.second.bean.VillageBean;
import com.kakao.second.vo.SuggestionData;
import com.kakao.topbroker.activity.AppLogin;
import com.kakao.topbroker.activity.LoggedInBrokerTest;
import com.kakao.topbroker.control.Screens;
import com.telsarel.broker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 自填小区：名称必填，地址必须在地图上选过（只带进来的地址不算）；名称以输入框为准；
 *  我的房源发布时搜不到的小区由列表末行“添加小区”添加，地图上点一下取那里的地点，名称、地址和搜索显示在屏幕上；
 *  搜索地点列出城市里含这个词的地点，选中的回到地图 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ActivityAddVillageSelfTest extends LoggedInBrokerTest {

    @Test
    public void aVillageNeedsANameAndAPlacePickedOnTheMap() {
        // The address extra alone does not count as picked, so the first complete click still asks
        // for an address even though the name is filled.
        Intent start = new Intent().putExtra("villageName", "翠苑").putExtra("address", "文三路");
        ActivityAddVillageSelf activity = Robolectric.buildActivity(ActivityAddVillageSelf.class, start).setup().get();
        CustomizeFormView name = activity.findViewById(R.id.form_village_name);

        activity.findViewById(R.id.tv_complete).performClick();
        assertEquals("请输入小区地址", ShadowToast.getTextOfLatestToast());
        // With both the name and a picked address missing, the name message shows, so the name is
        // checked first.
        name.getEdtContent().setText("");
        activity.findViewById(R.id.tv_complete).performClick();
        assertEquals("请输入小区名称", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt finishes the activity.
        assertFalse(activity.isFinishing());

        // 在地图页选点：空名称取选点名
        activity.findViewById(R.id.form_address).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The intent started for result is the key passed back to receiveResult, which hands the
        // map screen's answer to this activity.
        ShadowActivity.IntentForResult map = shadow.getNextStartedActivityForResult();
        assertEquals(ActivitySelectVillageByMap.class.getName(), map.intent.getComponent().getClassName());
        SuggestionData place = new SuggestionData();
        place.setKey("翠苑一区");
        place.setAddress("西湖区文三路翠苑一区");
        place.setCity("杭州");
        place.setDistrict("西湖区");
        place.setCirlceBusiness("翠苑");
        place.setLatitude(30.28);
        place.setLongitude(120.13);
        shadow.receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("suggestionData", place));
        // The name field had been cleared, so the picked place's key fills it.
        assertEquals("翠苑一区", name.getEdtContent().getText().toString());

        // Editing the name after the pick shows that the saved name comes from the field. The
        // address and district still come from the picked place.
        name.getEdtContent().setText("翠苑一区北门");
        activity.findViewById(R.id.tv_complete).performClick();
        assertTrue(activity.isFinishing());
        VillageBean village = (VillageBean) shadow.getResultIntent().getSerializableExtra("VillageInfo");
        assertEquals("翠苑一区北门", village.getProjectName());
        assertEquals("西湖区文三路翠苑一区", village.getAddress());
        assertEquals("西湖区", village.getDistrictName());
    }

    @Test
    public void theMapWithoutANameStopsLocatingOnceClosed() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the fix is in the preferences before the map screen is
        // built and reads it.
        app.getSharedPreferences(LocationClient.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString("lat", "30.2832").putString("lng", "120.1102").putString("city", "杭州市").putString("addr", "杭州市西湖区").commit();
        ActivityAddVillageSelf activity = Robolectric.buildActivity(ActivityAddVillageSelf.class).setup().get();
        activity.findViewById(R.id.form_address).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<ActivitySelectVillageByMap> map = Robolectric.buildActivity(ActivitySelectVillageByMap.class, pick).setup();
        // Idling the main looper delivers the pending location work, which stores the city that
        // restoreLocationAddress reads.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("杭州市", LocationHelper.restoreLocationAddress().getCityName());

        // closed, then the device moves: the closed map takes no more fixes
        map.pause().stop().destroy();
        app.getSharedPreferences(LocationClient.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString("lat", "31.2304").putString("lng", "121.4737").putString("city", "上海市").putString("addr", "上海市黄浦区").commit();
        // Six seconds of looper time pass while a new city sits in the preferences. The stored
        // city staying 杭州市 shows the destroyed map did not take that fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("杭州市", LocationHelper.restoreLocationAddress().getCityName());
    }

    /** the view is laid out with a size, within the 1080x1920 screen, and shows this text */
    private static void onScreen(View view, String text) {
        // The screen is configured as 360×640 dp at xxhdpi, three pixels per dp, which makes it
        // 1080×1920 pixels; hence the 1920 bound.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(text + " shown", view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= 1920);
        // Screens.shows is tried first. Only when it fails is the view cast to a TextView and its
        // hint compared, so an empty field showing just a hint still passes.
        assertTrue(text + " read", Screens.shows(view, text) || text.contentEquals(((TextView) view).getHint()));
    }

    @Test
    public void aVillageAddedFromMyHousesTakesThePlaceTappedOnTheMapOrPickedFromItsSearch() throws Exception {
        AppLogin.logIn("13800000001");
        // the device is in 杭州, west of 翠苑
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationClient.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString("lat", "30.2832").putString("lng", "120.1102").putString("city", "杭州市").commit();
        // 我的房源 → 发布 → 二手房 → 房源信息 → 小区名称
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each SecondHouses.next takes the activity that the previous screen started, walking the
        // publish path one screen at a time.
        ActivityMyHouseList.start(host);
        Activity houses = SecondHouses.next(host);
        houses.findViewById(R.id.rl_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second_house).performClick();
        Activity guide = SecondHouses.next(houses);
        guide.findViewById(R.id.rl_info).performClick();
        Activity info = SecondHouses.next(guide);
        info.findViewById(R.id.form_village_name).performClick();
        Activity search = SecondHouses.next(info);

        // a village the list does not hold: the last row offers to add it
        ((EditText) search.findViewById(R.id.edt_search)).setText("翠苑北门");
        View villages = search.findViewById(R.id.xRecyclerView);
        Screens.waitFor(() -> Screens.find(villages, R.id.tv_village_name, "添加小区") != null);
        // Positions and heights are only meaningful after layout, which onScreen relies on.
        Screens.layOut(search.getWindow().getDecorView());
        View add = Screens.find(villages, R.id.tv_village_name, "添加小区");
        onScreen(add, "添加小区");
        // The click goes to the list row that holds the text, not to the text view itself.
        Screens.rowOf(villages, add).performClick();
        ActivityAddVillageSelf activity = SecondHouses.next(search);
        activity.findViewById(R.id.form_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The map is built from the exact intent the add screen started, so it gets whatever
        // extras were sent.
        ActivitySelectVillageByMap map = Robolectric.buildActivity(ActivitySelectVillageByMap.class, pick.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = map.getWindow().getDecorView();
        Screens.layOut(screen);
        onScreen(map.findViewById(R.id.tv_search), "搜索地点");

        // a tap 120 px east of the centre (about 2 km at the map's zoom)
        View view = map.findViewById(R.id.bdmap);
        long now = SystemClock.uptimeMillis();
        // The tap point is 120 pixels right of the view's centre. Down and up at the same point 50
        // ms apart form one tap.
        float x = view.getWidth() / 2f + 120, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling lets the lookup for the tapped point answer and fill the place labels, which the
        // next layout measures.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.layOut(screen);
        onScreen(map.findViewById(R.id.tv_location), "翠苑一区");
        onScreen(map.findViewById(R.id.tv_location_detail), "杭州市西湖区文三路478号翠苑一区");

        // 搜索 a place word: the city's places that hold it are listed; the one picked comes back to the map
        map.findViewById(R.id.tv_search).performClick();
        ShadowActivity.IntentForResult lookUp = shadowOf(map).getNextStartedActivityForResult();
        assertTrue(Screens.opens(lookUp.intent, ActivitySearchNeighborHood.class));
        ActivitySearchNeighborHood places = Robolectric.buildActivity(ActivitySearchNeighborHood.class, lookUp.intent).setup().get();
        ((EditText) places.findViewById(R.id.edt_search)).setText("西溪");
        // The search is fired by the fl_search click; typing into the field alone is not relied
        // on.
        places.findViewById(R.id.fl_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.layOut(places.getWindow().getDecorView());
        View found = places.findViewById(R.id.xRecyclerView);
        onScreen(Screens.find(found, R.id.tv_village_name, "西溪实验学校"), "西溪实验学校");
        View hospital = Screens.find(found, R.id.tv_village_name, "西溪医院");
        onScreen(hospital, "西溪医院");
        // Clicking a result sets the search screen's result, which is then forwarded by hand into
        // the map, since separately built activities do not pass results to each other here.
        Screens.rowOf(found, hospital).performClick();
        shadowOf(map).receiveResult(lookUp.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Screens.layOut(screen);
        onScreen(map.findViewById(R.id.tv_location), "西溪医院");
        // Only the city and district prefix is asserted. The full text is kept to compare with the
        // saved village at the end.
        String address = ((TextView) map.findViewById(R.id.tv_location_detail)).getText().toString();
        assertTrue(address, address.startsWith("杭州市西湖区"));

        // The header's right button sets the map's result, which is forwarded to the add screen
        // exactly as the search result was forwarded to the map.
        map.findViewById(R.id.rl_header_right).performClick();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        activity.findViewById(R.id.tv_complete).performClick();
        VillageBean village = (VillageBean) shadowOf(activity).getResultIntent().getSerializableExtra("VillageInfo");
        // The name is the search text typed on the village search screen. The address is from the
        // last map pick, the search result rather than the tap.
        assertEquals("翠苑北门", village.getProjectName());
        assertEquals(address, village.getAddress());
        assertEquals("西湖区", village.getDistrictName());
    }
}
