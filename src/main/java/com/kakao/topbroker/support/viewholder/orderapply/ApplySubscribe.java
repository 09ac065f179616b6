/*
 * Builds the pre-subscription form section. The room is picked through a RoomFormDialog, the price
 * is typed into a filtered EditText, and the time is handled by an ApplyPledgesForm bound to the
 * same root view. createView must run first, because it creates the views and the form object that
 * setExtTimeStr, setEtContent, submit and addDataToPostBean use. The three room fields are shared
 * state: setRoom and a confirmed dialog write them, and submit and addDataToPostBean read them.
 * addDataToPostBean runs submit's checks and copies room, amount and form data into the bean only
 * when all of them pass.
 */
package com.kakao.topbroker.support.viewholder.orderapply;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.common.component.optionview.OptionsView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.post.SubmitApplyPostBean;
import com.kakao.topbroker.support.dialog.RoomFormDialog;
import com.dorvono.dorvono.component.textwatch.PriceTextWatch;
import com.dorvono.dorvono.component.wordfilter.PriceFormatLimitFilter;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;

/**
 * 预认购
 */
public class ApplySubscribe extends BaseViewHoldModle<String> implements View.OnClickListener {
    private OptionsView optv_time, optv_room;                        //带看时间,房号
    private EditText et_sellprice;                   //价格
    private Activity context;
    //表格
    private ApplyPledgesForm mApplySubscribeForm;

    /**
     * Room parts start as empty strings, so submit rejects the form until setRoom or a confirmed
     * dialog fills all three.
     */
    private String roomBlock = "", buildingNo = "", buildingUnit = "";

    public ApplySubscribe() {
    }

    /**
     * @param callerId 调用者的id
     * @param date     date
     * @param strId    date的id
     */
    public void setExtTimeStr(int callerId, String date, String strId) {
        // Delegates to the form created in createView, so calling this before createView throws a
        // NullPointerException because mApplySubscribeForm is still null.
        mApplySubscribeForm.setExtTimeStr(callerId, date, strId);
    }

    /**
     * 房间信息回显
     */
    public void setRoom(String blocks, String units, String rooms) {// 房间信息
        // Only stores the values and does not update the room label, but the next dialog opened
        // from onClick is pre-filled with them; rooms goes to buildingNo and units to
        // buildingUnit.
        this.roomBlock = blocks;
        this.buildingUnit = units;
        this.buildingNo = rooms;
    }

    //确认金
    public void setEtContent(String _txtChange) {
        et_sellprice.setText(_txtChange);
    }

    @Override
    public View createView(Context context) {
        // The context is kept as an Activity because the room dialog is built on it.
        AbPreconditions.checkArgument(context instanceof Activity);
        this.context = (Activity) context;
        rootView = LayoutInflater.from(context).inflate(R.layout.apply_subscribe, null);
        optv_time = AbViewUtil.findView(rootView, R.id.optv_time);
        optv_room = AbViewUtil.findView(rootView, R.id.optv_room);
        et_sellprice = AbViewUtil.findView(rootView, R.id.et_sellprice);
        et_sellprice.setFilters(new InputFilter[]{new PriceFormatLimitFilter(5, 6)});
        et_sellprice.addTextChangedListener(new PriceTextWatch(et_sellprice));
        // The form is given this section's root view, so its time handling works on views inside
        // this layout.
        mApplySubscribeForm = new ApplyPledgesForm();
        mApplySubscribeForm.setRootView(rootView);
        //设置点击事件
        AbViewUtil.setOnclickLis(optv_room.getRightTvParent(),
                ApplySubscribe.this);
        return rootView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // createView registers only the right-hand area of the room row with this listener, so
        // this is the one click handled.
        if (v == optv_room.getRightTvParent()) {
            RoomFormDialog dialog = new RoomFormDialog(context, R.style.MyRoomDialog, new RoomFormDialog.RoomFormDialogListener() {
                @Override
                public void onClick(RoomFormDialog dialog, View view, String building, String unit, String room) {
                    // Any button other than confirm just closes the dialog and leaves the stored
                    // values unchanged.
                    if (view.getId() != R.id.btn_roomdialog_confirm) {
                        dialog.dismiss();
                    } else {
                        // The values are stored before they are checked. A confirm with a blank
                        // part keeps the dialog open and the label unchanged, yet the partial
                        // entry is kept, shown again next time and still rejected by submit.
                        roomBlock = building;
                        buildingUnit = unit;
                        buildingNo = room;
                        if (TextUtils.isEmpty(building)) {
                            AbToast.show(R.string.house_edit_room_building_hint);
                            return;
                        }
                        if (TextUtils.isEmpty(buildingUnit)) {
                            AbToast.show(R.string.house_edit_room_unit_hint);
                            return;
                        }
                        if (TextUtils.isEmpty(buildingNo)) {
                            AbToast.show(R.string.house_edit_room_number_hint);
                            return;
                        }
                        // Each part passes through AbStringUtils.nullOrString before being
                        // formatted into house_edit_room_all, which receives building, unit and
                        // room in that order.
                        String houseText = String.format(BaseLibConfig.getString(R.string.house_edit_room_all), AbStringUtils.nullOrString(building), AbStringUtils.nullOrString(unit), AbStringUtils.nullOrString(room));
                        optv_room.getRightTv().setText(houseText);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
            // Called after show, so the dialog's fields are filled with the last stored building,
            // unit and room.
            dialog.setHouseText(roomBlock, buildingUnit, buildingNo);
        }
    }

    /**
     * @return true 合法
     */
    public boolean submit() {
        //认购时间
        if (!mApplySubscribeForm.isTimeOk()) {
            // Checks run in screen order and stop at the first failure. Each shows its own toast,
            // except the time check, whose feedback is left to the form.
            return false;
        }
        if (TextUtils.isEmpty(roomBlock)) {
            AbToast.show(R.string.house_edit_room_building_hint);
            return false;
        }
        if (TextUtils.isEmpty(buildingUnit)) {
            AbToast.show(R.string.house_edit_room_unit_hint);
            return false;
        }
        if (TextUtils.isEmpty(buildingNo)) {
            AbToast.show(R.string.house_edit_room_number_hint);
            return false;
        }
        if (AbStringUtils.isEmpty(getMoneyParam())) {
            AbToast.show(R.string.assistant_hint_write_money);
            return false;
        }
        // The regex [.] matches a literal dot, so "1234.56" splits into "1234" and "56" and only
        // the integer part is checked below; ".5" gives an empty first part.
        String pice[] = getMoneyParam().split("[.]");
        if (AbStringUtils.isNull(pice[0])) {
            AbToast.show(R.string.house_edit_detail_right_price_hint);
            return false;
        }
        // The integer part must stay below one million: "999999.99" passes while "1000000" is
        // rejected.
        if (Double.parseDouble(pice[0]) >= 1000000) {
            AbToast.show(R.string.house_edit_detail_right_price_hint);
            return false;
        }
        return true;
    }

    private String getRoomBlock() {
        return roomBlock;
    }

    private String getBuildingNo() {
        return buildingNo;
    }

    private String getBuildingUnit() {
        return buildingUnit;
    }

    private String getMoneyParam() {
        return et_sellprice.getText().toString();
    }

    /**
     * @param bean
     * @return true 合法
     */
    public boolean addDataToPostBean(SubmitApplyPostBean bean) {
        // A null bean returns false without running validation; otherwise nothing is written to
        // the bean unless submit passes.
        if (AbPreconditions.checkNotNullRetureBoolean(bean)) {
            if (!submit()) {
                return false;
            }
            bean.setRoomBlock(getRoomBlock());
            bean.setRoomUnit(getBuildingUnit());
            bean.setRoomNo(getBuildingNo());
            bean.setAmount(AbStringUtils.toDouble(getMoneyParam()));
            mApplySubscribeForm.addDataToPostBean(bean);
            return true;
        } else {
            return false;
        }
    }

}
