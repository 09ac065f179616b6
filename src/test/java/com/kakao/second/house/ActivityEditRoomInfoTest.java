/*
 * Checks the room number screen's confirm button. It opens with the building from the RoomInfo
 * extra and toasts for the first empty field in the order building, unit, room. Once all are
 * filled it finishes with RESULT_OK and a new RoomInfo holding each value cut to its maximum
 * length. Every confirm first waits out the button's click throttle.
 */
package com.kakao.second.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.common.component.optionview.OptionsView;
import com.kakao.second.bean.RoomInfo;
import com.telsarel.broker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 门牌号：楼栋、单元、房号都必填，按顺序提示第一个空项；填齐后带回新的 RoomInfo */
@RunWith(RobolectricTestRunner.class)
public class ActivityEditRoomInfoTest {

    /** 确认按钮 600ms 内只响应第一次点击 */
    private static void confirm(Activity activity) throws InterruptedException {
        // 650 ms is just past the 600 ms window, so each call counts as a first click. Without the
        // sleep the repeated confirms would be ignored and the toasts would not change.
        Thread.sleep(650);
        activity.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void eachPartOfTheRoomNumberIsRequiredInTurn() throws Exception {
        RoomInfo old = new RoomInfo();
        old.setBuilding("3");
        Intent start = new Intent().putExtra(ActivityEditRoomInfo.ROOM_INFO, old);
        ActivityEditRoomInfo activity = Robolectric.buildActivity(ActivityEditRoomInfo.class, start).setup().get();
        OptionsView building = activity.findViewById(R.id.ov_building);
        OptionsView unit = activity.findViewById(R.id.ov_unit);
        OptionsView number = activity.findViewById(R.id.ov_room_number);
        // The building comes from the RoomInfo passed in the intent; unit and room start empty.
        assertEquals("3", building.getRightText());

        building.setRightText("");
        confirm(activity);
        assertEquals("请输入楼栋号", ShadowToast.getTextOfLatestToast());
        building.setRightText("3");
        confirm(activity);
        assertEquals("请输入单元号", ShadowToast.getTextOfLatestToast());
        unit.setRightText("2");
        confirm(activity);
        assertEquals("请输入房号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // 楼栋、房号最多 5 位，单元最多 3 位
        number.setRightText("1201001");
        unit.setRightText("2345");
        confirm(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        RoomInfo got = (RoomInfo) shadowOf(activity).getResultIntent().getSerializableExtra(ActivityEditRoomInfo.ROOM_INFO);
        assertEquals("3", got.getBuilding());
        assertEquals("234", got.getUnit());
        assertEquals("12010", got.getNumber());
    }
}
