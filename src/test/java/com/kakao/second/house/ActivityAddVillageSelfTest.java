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

import com.baidu.location.LocationClient;

import com.kakao.common.view.CustomizeFormView;
import com.kakao.second.bean.VillageBean;
import com.kakao.second.vo.SuggestionData;
import com.kakao.topbroker.control.Screens;
import com.telsarel.broker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 自填小区：名称必填，地址必须在地图上选过（只带进来的地址不算）；名称以输入框为准；在地图上点一下取那里的地点 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddVillageSelfTest {

    @Test
    public void aVillageNeedsANameAndAPlacePickedOnTheMap() {
        Intent start = new Intent().putExtra("villageName", "翠苑").putExtra("address", "文三路");
        ActivityAddVillageSelf activity = Robolectric.buildActivity(ActivityAddVillageSelf.class, start).setup().get();
        CustomizeFormView name = activity.findViewById(R.id.form_village_name);

        activity.findViewById(R.id.tv_complete).performClick();
        assertEquals("请输入小区地址", ShadowToast.getTextOfLatestToast());
        name.getEdtContent().setText("");
        activity.findViewById(R.id.tv_complete).performClick();
        assertEquals("请输入小区名称", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // 在地图页选点：空名称取选点名
        activity.findViewById(R.id.form_address).performClick();
        ShadowActivity shadow = shadowOf(activity);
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
        assertEquals("翠苑一区", name.getEdtContent().getText().toString());

        name.getEdtContent().setText("翠苑一区北门");
        activity.findViewById(R.id.tv_complete).performClick();
        assertTrue(activity.isFinishing());
        VillageBean village = (VillageBean) shadow.getResultIntent().getSerializableExtra("VillageInfo");
        assertEquals("翠苑一区北门", village.getProjectName());
        assertEquals("西湖区文三路翠苑一区", village.getAddress());
        assertEquals("西湖区", village.getDistrictName());
    }

    @Test
    public void aTapOnTheMapInHangzhouPicksThePlaceThere() {
        // the device is in 杭州, west of 翠苑
        RuntimeEnvironment.getApplication().getSharedPreferences(LocationClient.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString("lat", "30.2832").putString("lng", "120.1102").putString("city", "杭州市").commit();
        ActivityAddVillageSelf activity = Robolectric.buildActivity(ActivityAddVillageSelf.class).setup().get();
        activity.findViewById(R.id.form_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ActivitySelectVillageByMap map = Robolectric.buildActivity(ActivitySelectVillageByMap.class, pick.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.layOut(map.getWindow().getDecorView());

        // a tap 120 px east of the centre (about 2 km at the map's zoom)
        View view = map.findViewById(R.id.bdmap);
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f + 120, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.rl_header_right).performClick();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        CustomizeFormView name = activity.findViewById(R.id.form_village_name);
        assertEquals("翠苑一区", name.getEdtContent().getText().toString());
        activity.findViewById(R.id.tv_complete).performClick();
        VillageBean village = (VillageBean) shadowOf(activity).getResultIntent().getSerializableExtra("VillageInfo");
        assertEquals("杭州市西湖区文三路478号翠苑一区", village.getAddress());
        assertEquals("西湖区", village.getDistrictName());
    }
}
