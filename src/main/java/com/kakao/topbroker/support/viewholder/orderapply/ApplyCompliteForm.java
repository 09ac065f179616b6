/*
 * Builds an application form for room (block, unit, number), property type, area and sell price,
 * plus the fields of an ApplyPledgesForm bound to the same root view. createView inflates the
 * layout, installs the input filters and wires the clicks. setPropertyList, setRoom, setExtTimeStr
 * and setBuyTrunDealState then prefill or lock parts of the form. Room values live in three string
 * fields written by the room dialog or by setRoom, and the property type lives in
 * mPropertyTypeInfo, written by the picker or taken from a one-item list. submit checks these
 * values in a fixed order and stops at the first failure with a toast. addDataToPostBean copies
 * them into a SubmitApplyPostBean only after submit passes.
 */
package com.kakao.topbroker.support.viewholder.orderapply;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.support.utils.AbPickerUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.PropertyVOsBean;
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
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;

import java.util.List;

public class ApplyCompliteForm extends BaseViewHoldModle<String> implements View.OnClickListener {
    private OptionsView optv_room, optv_propertytype;
    private Activity context;
    private EditText et_mainji, et_sellprice;
    private IMBottomPopup wuyeleixingPop;
    private List<PropertyVOsBean> propertyList;
    private PropertyVOsBean mPropertyTypeInfo;

    private ApplyPledgesForm mApplySubscribeForm;


    @Override
    public View createView(Context context) {
        // Requires an Activity context. The cast below, the property picker and RoomFormDialog in
        // onClick all use it as an Activity.
        AbPreconditions.checkArgument(context instanceof Activity);
        this.context = (Activity) context;
        rootView = LayoutInflater.from(context).inflate(R.layout.apply_compile_form, null);
        optv_propertytype = (OptionsView) AbViewUtil.findView(rootView, R.id.optv_propertytype);
        optv_room = (OptionsView) AbViewUtil.findView(rootView, R.id.optv_room);

        et_mainji = (EditText) AbViewUtil.findView(rootView, R.id.et_mainji);

        et_sellprice = (EditText) AbViewUtil.findView(rootView, R.id.et_sellprice);
        // setFilters replaces any InputFilter declared in the layout, so these filters alone limit
        // the sell price and area input.
        et_sellprice.setFilters(new InputFilter[]{new PriceFormatLimitFilter(5,6)});
        et_sellprice.addTextChangedListener(new PriceTextWatch(et_sellprice));

        et_mainji.setFilters(new InputFilter[]{new PriceFormatLimitFilter(4,2)});
        et_mainji.addTextChangedListener(new PriceTextWatch(et_mainji));

        // Runs after rootView is inflated, so ApplyPledgesForm finds its own views in the same
        // layout. setExtTimeStr, submit and addDataToPostBean all delegate to it.
        mApplySubscribeForm = new ApplyPledgesForm();
        mApplySubscribeForm.setRootView(rootView);
        // Clicks on the right-hand part of both option rows are routed to onClick below.
        AbViewUtil.setOnclickLis(optv_propertytype.getRightTvParent(), this);
        AbViewUtil.setOnclickLis(optv_room.getRightTvParent(), this);
        return rootView;
    }

    public void setExtTimeStr(int payWay, String openDate, String remark) {
        mApplySubscribeForm.setExtTimeStr(payWay, openDate, remark);
    }

    /**
     * Set to true once a non-empty property list arrives. It only decides which toast submit shows
     * when no type is chosen.
     */
    private boolean isNeedPropertyType = false;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == optv_propertytype.getRightTvParent()) {

            // Opens the picker only when a non-empty list is present; otherwise it shows the
            // empty-list hint.
            if (AbPreconditions.checkNotEmptyList(propertyList)) {
                AbPickerUtils.showNewPropertyTypePicker(context, propertyList, optv_propertytype.getRightTv(), new AbPickerUtils.PickCallback() {
                    @Override
                    public void doWork(TextView textView) {
                        // Builds a fresh bean from the chosen TextView: the id comes from its tag
                        // through AbStringUtils.toInt, and the name comes from its text.
                        mPropertyTypeInfo = new PropertyVOsBean();
                        mPropertyTypeInfo.setPropertyId(AbStringUtils.toInt(textView.getTag()));
                        mPropertyTypeInfo.setPropertyName(textView.getText().toString());
                    }
                });
            } else AbToast.show(R.string.house_edit_detail_property_type_hint_empty);
        } else if (v == optv_room.getRightTvParent()) {
            RoomFormDialog roomFormDialog = new RoomFormDialog(context, R.style.MyRoomDialog, new RoomFormDialog.RoomFormDialogListener() {
                @Override
                public void onClick(RoomFormDialog dialog, View view, String buildingBlockEd, String buildingUnitEt, String buildNoEt) {
                    if (view.getId() == R.id.btn_roomdialog_confirm) {
                        // The dialog values are stored before they are checked. An incomplete
                        // entry therefore still replaces the earlier values, while the dialog
                        // stays open and the row text is not updated.
                        buildingBlock = buildingBlockEd;
                        buildingUnit = buildingUnitEt;
                        buildingNo = buildNoEt;
                        if (TextUtils.isEmpty(buildingBlock)) {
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
                        // The house_edit_room_all format receives block, unit and number in that
                        // order. setRoom uses the same format.
                        String roomTextOld = String.format(BaseLibConfig.getString(R.string.house_edit_room_all), buildingBlockEd, buildingUnitEt, buildNoEt);

                        optv_room.getRightTv().setText(roomTextOld);
                        dialog.dismiss();
                    } else dialog.dismiss();
                }
            });
            roomFormDialog.show();
            // Passes the currently stored block, unit and number to the open dialog, including
            // values set earlier by setRoom.
            roomFormDialog.setHouseText(buildingBlock, buildingUnit, buildingNo);
        }
    }

    private void handlePropertyType(List<PropertyVOsBean> mList) {
        // A null or empty list shows the hint, clears isNeedPropertyType and leaves
        // mPropertyTypeInfo and the row's visibility unchanged.
        if (!AbPreconditions.checkNotEmptyList(mList)) {
            isNeedPropertyType = false;
            AbToast.show(R.string.house_edit_detail_property_type_hint_empty);
            return;
        }
        int size = mList.size();
        // With exactly one type, that type is selected automatically. The row is locked: the arrow
        // is hidden, it is disabled and its click listeners are removed, so the picker cannot
        // open.
        if (size == 1) {
            mPropertyTypeInfo = mList.get(0);
            optv_propertytype.setVisibility(View.VISIBLE);
            optv_propertytype.getRightArrow().setVisibility(View.GONE);
            optv_propertytype.setEnabled(false);
            optv_propertytype.getRightTv().setEnabled(false);
            optv_propertytype.getRightTv().setOnClickListener(null);
            AbViewUtil.setOnclickLis(optv_propertytype.getRightTvParent(), null);
            optv_propertytype.getRightTv().setText(mList.get(0).getPropertyName());
            isNeedPropertyType = true;
        } else if (size > 1) {
            optv_propertytype.setVisibility(View.VISIBLE);
            isNeedPropertyType = true;
        }
    }

    public void setPropertyList(List<PropertyVOsBean> propertyList) {
        this.propertyList = propertyList;
        handlePropertyType(this.propertyList);
    }

    /**
     * For a turn deal, the room row is locked by removing its click listener and arrow. Otherwise
     * both are restored so the room dialog opens again.
     */
    public void setBuyTrunDealState(boolean isTurnDeal) {
        if (isTurnDeal) {
            AbViewUtil.setOnclickLis(optv_room.getRightTvParent(), null);
            optv_room.getRightArrow().setVisibility(View.GONE);
        } else {
            AbViewUtil.setOnclickLis(optv_room.getRightTvParent(), this);
            optv_room.getRightArrow().setVisibility(View.VISIBLE);
        }

    }


    private String getBuildingBlock() {
        return buildingBlock;
    }

    private String getBuildingNo() {
        return buildingNo;
    }

    private String getBuildingUnit() {
        return buildingUnit;
    }

    /**
     * Start empty and are filled by the room dialog or by setRoom. submit rejects the form while
     * any of the three is empty.
     */
    private String buildingBlock = "";
    private String buildingUnit = "";
    private String buildingNo = "";

    /**
     * When all three values are non-empty, the row shows the formatted text. Otherwise the text is
     * cleared, but the fields keep whatever partial values were passed.
     */
    public void setRoom(String bbb, String bbu, String bbn) {
        buildingBlock = bbb;
        buildingUnit = bbu;
        buildingNo = bbn;
        if (!TextUtils.isEmpty(buildingBlock) && !TextUtils.isEmpty(buildingUnit) && !TextUtils.isEmpty(buildingNo)) {
            String roomTextOld = String.format(BaseLibConfig.getString(R.string.house_edit_room_all), buildingBlock, buildingUnit, buildingNo);
            optv_room.getRightTv().setText(roomTextOld);
        } else optv_room.getRightTv().setText("");
    }

    public boolean submit() {
        // If the ApplyPledgesForm time check fails, submit returns false here without showing a
        // toast of its own.
        if (!mApplySubscribeForm.isTimeOk()) return false;
        if (TextUtils.isEmpty(getBuildingBlock())) {
            AbToast.show(R.string.house_edit_room_building_hint);
            return false;
        }

        if (TextUtils.isEmpty(getBuildingUnit())) {
            AbToast.show(R.string.house_edit_room_unit_hint);
            return false;
        }

        if (TextUtils.isEmpty(getBuildingNo())) {
            AbToast.show(R.string.house_edit_room_number_hint);
            return false;
        }
        // The message depends on isNeedPropertyType: it shows the choose-type hint if types exist,
        // and the empty-list hint otherwise.
        if (!AbPreconditions.checkNotNullRetureBoolean(mPropertyTypeInfo)) {
            if (isNeedPropertyType)
                AbToast.show(R.string.house_edit_detail_property_type_hint);
            else
                AbToast.show(R.string.house_edit_detail_property_type_hint_empty);
            return false;
        }
        if (AbStringUtils.isEmpty(getMoneyParam())) {
            AbToast.show(R.string.assistant_hint_write_money);
            return false;
        }
        // "[.]" splits on a literal dot, and only the integer part is range-checked. For example,
        // "999999.99" passes, while "1000000.00" has the integer part 1000000 and is rejected.
        String[] moneyStr = getMoneyParam().split("[.]");
        if (AbStringUtils.isNull(moneyStr[0])) {
            AbToast.show(R.string.house_edit_detail_right_price_hint);
            return false;
        } else if (Double.parseDouble(moneyStr[0]) >= 1000000) {
            AbToast.show(R.string.house_edit_detail_right_price_hint);
            return false;
        }
        if (TextUtils.isEmpty(getAreaParam())) {
            AbToast.show(R.string.tb_input_area_hint);
            return false;
        }
        String[] areaStr = getAreaParam().split("[.]");
        if (AbStringUtils.isNull(areaStr[0])) {
            AbToast.show(R.string.house_edit_detail_right_area_hint_1);
            return false;
        } else if (Integer.parseInt(areaStr[0]) >= 1000000) {
            AbToast.show(R.string.house_edit_detail_right_area_hint_1);
            return false;
        }
        return true;
    }

    private String getMoneyParam() {
        return et_sellprice.getText().toString();
    }

    private String getAreaParam() {
        return et_mainji.getText().toString();
    }

    /**
     * A null bean returns false without validation. Otherwise submit runs first, so its toasts may
     * appear, and the fields are copied only when it passes.
     */
    public boolean addDataToPostBean(SubmitApplyPostBean bean) {
        if (AbPreconditions.checkNotNullRetureBoolean(bean)) {
            if (!submit()) return false;
            bean.setRoomBlock(getBuildingBlock());
            bean.setRoomUnit(getBuildingUnit());
            bean.setRoomNo(getBuildingNo());
            if (AbPreconditions.checkNotNullRetureBoolean(mPropertyTypeInfo))
                bean.setBuildingType(mPropertyTypeInfo.getPropertyId());
            bean.setAmount(AbStringUtils.toDouble(getMoneyParam()));
            bean.setDealArea(AbStringUtils.toDouble(getAreaParam()));
            // ApplyPledgesForm adds its own fields last, into the same bean.
            mApplySubscribeForm.addDataToPostBean(bean);
            return true;
        } else
            return false;

    }


}
