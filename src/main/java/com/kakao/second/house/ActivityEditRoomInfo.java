/*
 * Edits a room's building, unit and room number and returns them to the caller as a RoomInfo under
 * ROOM_INFO, with request code 238. Either start method opens the screen, with or without an
 * existing RoomInfo to prefill. Confirm rejects any empty field and otherwise finishes with
 * RESULT_OK.
 */
package com.kakao.second.house;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.common.component.optionview.OptionsView;
import com.common.control.activity.CBaseActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.RoomInfo;
import com.telsarel.broker.R;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;

public class ActivityEditRoomInfo extends CBaseActivity{

    /**
     * The same key carries the incoming RoomInfo and the result, so callers read the result under
     * it.
     */
    public static final String ROOM_INFO = "room_info";
    private Button btn_confirm;
    private OptionsView ov_room_number;
    private OptionsView ov_unit;
    private OptionsView ov_building;
    private RoomInfo roomInfo;
    public static void startForResult(Activity activity, RoomInfo roomInfo){
        Intent intent = new Intent(activity,ActivityEditRoomInfo.class);
        intent.putExtra(ROOM_INFO, roomInfo);
        KJActivityManager.create().goFoResult(activity, intent, 238);
    }

    public static void startForResult(Activity activity){
        Intent intent = new Intent(activity,ActivityEditRoomInfo.class);
        KJActivityManager.create().goFoResult(activity, intent, 238);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this).setTitle(R.string.club_action_room_number_hint).setLineVisibility(View.VISIBLE);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_edit_room_info);
    }

    @Override
    protected void initView() {
        btn_confirm = findView(R.id.btn_confirm);
        ov_room_number = findView(R.id.ov_room_number);
        ov_unit = findView(R.id.ov_unit);
        ov_building = findView(R.id.ov_building);
        // Caps typed input at 5 characters for building and room number and at 3 for unit.
        ov_building.getRightTv().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        ov_unit.getRightTv().setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        ov_room_number.getRightTv().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
    }

    @Override
    protected void initData() {
        roomInfo = (RoomInfo) getIntent().getSerializableExtra(ROOM_INFO);
        if (roomInfo != null){
            // Each part goes through AbStringUtils.nullOrString before it is shown. The cursor is
            // then put after the building text, but only when that text is non-empty.
            ov_building.setRightText(AbStringUtils.nullOrString(roomInfo.getBuilding()));
            ov_unit.setRightText(AbStringUtils.nullOrString(roomInfo.getUnit()));
            ov_room_number.setRightText(AbStringUtils.nullOrString(roomInfo.getNumber()));
            if (!TextUtils.isEmpty(roomInfo.getBuilding())){
                ov_building.getRightTv().setSelection(roomInfo.getBuilding().length());
            }
        }
    }

    @Override
    protected void setListener() {
        setOnclickLis(btn_confirm,this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_confirm) {
            // Checks run building, unit, then room number, and stop at the first empty field, so
            // only one hint shows per tap.
            if (TextUtils.isEmpty(ov_building.getRightText())) {
                AbToast.show(getString(R.string.house_edit_room_building_hint));
                return;
            }
            if (TextUtils.isEmpty(ov_unit.getRightText())) {
                AbToast.show(getString(R.string.house_edit_room_unit_hint));
                return;
            }
            if (TextUtils.isEmpty(ov_room_number.getRightText())) {
                AbToast.show(getString(R.string.house_edit_room_number_hint));
                return;
            }
            Intent intent=new Intent();
            // The result is a new RoomInfo built from the three fields, not the object passed in,
            // so fields that the form does not show are not carried back.
            roomInfo = new RoomInfo();
            roomInfo.setBuilding(ov_building.getRightText());
            roomInfo.setUnit(ov_unit.getRightText());
            roomInfo.setNumber(ov_room_number.getRightText());
            intent.putExtra(ROOM_INFO, roomInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
