/*
 * Holds the form for a customer's buy or rent demand: housing estate, area, room type and price,
 * with labels that switch between sale (type 1) and rent (type 6). createView must run first,
 * since it binds every view and applies the sale layout. The host then feeds room types through
 * setData, forwards search results to onActivityResult, and may prefill an existing demand through
 * setTypeView. getSellDemandParam or getRentDemandParam checks the fields and builds the request
 * object. These share the selected estate in suggestionData, the chosen room key in roomType, and
 * the mode in typeView.
 */
package com.kakao.topbroker.support.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.house.ActivitySearchVillage;
import com.kakao.second.vo.SuggestionData;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.IdStringBean;
import com.kakao.topbroker.bean.post.adddemand.RentDemandParam;
import com.kakao.topbroker.bean.post.adddemand.SellDemandParam;
import com.kakao.topbroker.support.viewholder.impl.ExtDataGetImpl;
import com.dorvono.dorvono.component.textwatch.PriceTextWatch;
import com.dorvono.dorvono.component.wordfilter.PriceFormatLimitFilter;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.telnono.main.baseplatform.view.pop.IMActionPopupItem;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购求租楼盘
 */

public class DemandSellHourseHolder extends BaseViewHoldModle<String> implements View.OnClickListener {

    private OptionsView optv_sellhouse_village;
    private EditText et_mainji;
    private OptionsView optv_sellhouse_room;
    private EditText et_sellprice;
    private PriceTextWatch sellPriceWatch;

    private int customerId;

    private Activity mActivity;

    private TextView tv_sellprice;
    private TextView tv_selltitle;
    /**
     * Room-type options used both for the popup and for prefilling, filled only by setData; list
     * position is the popup item index.
     */
    List<IdStringBean> roomTypes = new ArrayList<>();
    private IMBottomPopup buttomRoomPopup;
    // 户型
    private int roomType = -1;
    /**
     * City of a prefilled demand; it is used on submit only while the user has not picked a new
     * estate.
     */
    private int demandCityId;
    /**
     * Popup items are built with their list index, and that index is passed on here to pick the
     * entry from roomTypes.
     */
    IMBottomPopup.OnPopupItemOnClickListener mSexPopupClickLis = new IMBottomPopup.OnPopupItemOnClickListener() {
        @Override
        public void onPopupItemClick(IMActionPopupItem item, int position) {
            changeSelectRoomText(item.mItemValue);
        }
    };
    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * Selected estate; it is set either by a search result or by prefilled data, and null blocks
     * submission.
     */
    private SuggestionData suggestionData;
    /**
     * Becomes true once the search screen returns an estate and is never set back to false, so
     * from then on the city comes from the user center.
     */
    private boolean isSelectVillageCode = false;

    @Override
    public View createView(Context context) {
        // The search screen is started from this Activity, so any other Context is rejected at
        // once.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context not a Activity");
        }
        mActivity = (Activity) context;
        rootView = View.inflate(context, R.layout.include__customer_sellhouse, null);
        optv_sellhouse_village = AbViewUtil.findView(rootView, R.id.optv_sellhouse_village);
        et_mainji = AbViewUtil.findView(rootView, R.id.et_mainji);
        optv_sellhouse_room = AbViewUtil.findView(rootView, R.id.optv_sellhouse_room);
        et_sellprice = AbViewUtil.findView(rootView, R.id.et_sellprice);
        tv_sellprice = AbViewUtil.findView(rootView, R.id.tv_sellprice);
        tv_selltitle = AbViewUtil.findView(rootView, R.id.tv_selltitle);
        et_sellprice.setFilters(new InputFilter[]{new PriceFormatLimitFilter(4, 2)});//单价
        sellPriceWatch = new PriceTextWatch(et_sellprice);
        et_sellprice.addTextChangedListener(sellPriceWatch);
        et_mainji.setFilters(new InputFilter[]{new PriceFormatLimitFilter(4, 2)});//面积
        et_mainji.addTextChangedListener(new PriceTextWatch(et_mainji));

        //设置提示
        optv_sellhouse_village.getRightTv().setHint(BaseLibConfig.getString(R.string.custom_add_select_area));
        optv_sellhouse_room.getRightTv().setHint(BaseLibConfig.getString(R.string.custom_add_select_room));//户型选择

        AbViewUtil.setOnclickLis(optv_sellhouse_village.getRightTvParent(), this);//选楼盘
        AbViewUtil.setOnclickLis(optv_sellhouse_room.getRightTvParent(), this);//选户型
        // typeView starts at 2, so this call always differs from it and applies the sale labels
        // and filters.
        setTypeView(1, null, null);
        return rootView;
    }

    /**
     * Appends without clearing, so calling it twice repeats entries; the "-1" key is skipped so it
     * can't become a choice. Call it before setTypeView so prefilled room ids can find a match.
     */
    public void setData(ExtDataGetImpl dataGet) {
        if (dataGet != null) {
            if (dataGet != null && dataGet.getExtRoomData() != null) {
                for (IdStringBean roomBean : dataGet.getExtRoomData()) {
                    if ("-1".equals(roomBean.getKey()))
                        continue;
                    roomTypes.add(roomBean);
                }
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (optv_sellhouse_village.getRightTvParent() == v) {//选择楼盘
            // The result goes to the Activity, not to this holder; 201 must match the check in
            // onActivityResult, and the host has to pass the result on.
            ActivitySearchVillage.startForResult(mActivity, 201);
        } else if (optv_sellhouse_room.getRightTvParent() == v) {//户型
            showSelectDemand(v);
        }
    }

    /**
     * onActivityResult结果-设置
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 201){ //搜索楼盘返回结果
                // The search result replaces any prefilled estate, including its code and
                // coordinates.
                suggestionData = (SuggestionData) data.getSerializableExtra("suggestionData");
                if (suggestionData != null) {
                    isSelectVillageCode = true;
                    optv_sellhouse_village.getRightTv().setText(suggestionData.getKey());
                }
            }
        }
    }

    protected void showSelectDemand(View view) {
        // The popup is built once and reused; later opens clear its old actions before adding the
        // current list again.
        if (buttomRoomPopup == null) {
            buttomRoomPopup = new IMBottomPopup(mActivity, -1, -1, mSexPopupClickLis);
        } else {
            buttomRoomPopup.cleanAction();
        }
        int size = roomTypes.size();
        for (int i = 0; i < size; i++) {
            buttomRoomPopup.addAction(new IMActionPopupItem(Html.fromHtml("<font color =#333333>" + roomTypes.get(i).getValue() + "</font>"), false, i, false));
        }
        buttomRoomPopup.setCancleBtn(Html.fromHtml("<font color =#333333>" + BaseLibConfig.getString(R.string.sys_cancel) + "</font>"));
        buttomRoomPopup.showPop(view);
    }

    private void changeSelectRoomText(int index) {
        // The key must parse as an int, or parseInt throws NumberFormatException.
        roomType = Integer.parseInt(roomTypes.get(index).getKey());
        optv_sellhouse_room.getRightTv().setText(roomTypes.get(index).getValue());
    }

    /**
     * The checks run in a fixed order (estate, area, room, price), and only the first missing
     * field shows a toast.
     */
    private boolean verfitySubmitAble() {
        if (suggestionData == null) {
            AbToast.show(R.string.club_action_neighborhood_hint);
            return false;
        }
        if (TextUtils.isEmpty(et_mainji.getText().toString())) {
            AbToast.show(R.string.tb_input_area_hint);
            return false;
        }
        if (roomType < 0) {
            AbToast.show(R.string.custom_add_select_room);
            return false;
        }
        if (TextUtils.isEmpty(et_sellprice.getText().toString())) {
            // For any type other than 1 or 6, an empty price fails with no message.
            if (typeView == 6)
                AbToast.show(R.string.rent_hint);
            else if (typeView == 1)
                AbToast.show(R.string.sale_hint);
            return false;
        }
        return true;
    }

    private int typeView = 2;

    /**
     * 设置房屋出售or出租
     *
     * @param type     房源类型
     * @param sellData
     * @param rentData
     */
    public void setTypeView(int type, SellDemandParam sellData, RentDemandParam rentData) {
        // The labels and filters are reset only on a real change of type, but prefilled data is
        // applied on every call.
        if (typeView != type) {
            typeView = type;
            resetViewBytype(typeView);
        }
        if (type == 1) {
            if (AbPreconditions.checkNotNullRetureBoolean(sellData)){
                demandCityId = sellData.getCityId();
                // Prefilled data builds a new estate without setting isSelectVillageCode, so on
                // submit demandCityId still wins until the user searches again.
                suggestionData = new SuggestionData();
                suggestionData.setCode(sellData.getVillageCode() + "");
                suggestionData.setKey(sellData.getVillageName());
                suggestionData.setLatitude(sellData.getLatitude());
                suggestionData.setLongitude(sellData.getLongitude());
                et_mainji.setText(sellData.getBuildArea() + "");
                optv_sellhouse_village.getRightTv().setText(suggestionData.getKey());
                // Every matching key calls changeSelectRoomText; if no key matches, roomType keeps
                // its earlier value.
                for (int i = 0; i < roomTypes.size(); i++) {
                    if (sellData.getRoomId() == Integer.parseInt(roomTypes.get(i).getKey())) {
                        changeSelectRoomText(i);
                    }
                }
                et_sellprice.setText(String.valueOf(sellData.getPrice()));
            }
        } else if (type == 6) {
            // Same steps as the sale branch, reading from the rent parameters.
            if (AbPreconditions.checkNotNullRetureBoolean(rentData)){
                demandCityId = rentData.getCityId();
                suggestionData = new SuggestionData();
                suggestionData.setCode(rentData.getVillageCode() + "");
                suggestionData.setKey(rentData.getVillageName());
                suggestionData.setLatitude(rentData.getLatitude());
                suggestionData.setLongitude(rentData.getLongitude());
                et_mainji.setText(rentData.getBuildArea() + "");
                optv_sellhouse_village.getRightTv().setText(suggestionData.getKey());
                for (int i = 0; i < roomTypes.size(); i++) {
                    if (rentData.getRoomId() == Integer.parseInt(roomTypes.get(i).getKey())) {
                        changeSelectRoomText(i);
                    }
                }
                et_sellprice.setText(String.valueOf(rentData.getPrice()));
            }
        }
    }

    public void resetViewBytype(int type) {
        if (type == 6) {
            tv_sellprice.setText(R.string.sys_price_unit_y);
            tv_selltitle.setText(R.string.assistant_rent_house_price);
            et_sellprice.setHint(R.string.rent_hint);
            // Rent uses a wider first filter argument (5) than sale (4).
            et_sellprice.setFilters(new InputFilter[]{new PriceFormatLimitFilter(5, 2)});//租金
            // The watcher is removed before it is added, so it stays attached only once after the
            // filters are replaced.
            et_sellprice.removeTextChangedListener(sellPriceWatch);
            et_sellprice.addTextChangedListener(sellPriceWatch);
        } else if (type == 1) {
            tv_sellprice.setText(R.string.sys_price_unit_wy);
            tv_selltitle.setText(R.string.club_action_price_hint);
            et_sellprice.setHint(R.string.sale_hint);
            et_sellprice.setFilters(new InputFilter[]{new PriceFormatLimitFilter(4, 2)});//3935.55
            et_sellprice.removeTextChangedListener(sellPriceWatch);
            et_sellprice.addTextChangedListener(sellPriceWatch);
        }
    }

    /**
     * Returns null when validation fails; otherwise it builds a new object, and data only supplies
     * ids when editing an existing demand.
     */
    public SellDemandParam getSellDemandParam(SellDemandParam data) {
        if (verfitySubmitAble()) {
            SellDemandParam param = new SellDemandParam();
            param.setDemandType(typeView);
            param.setVillageCode(suggestionData.getCode());
            param.setVillageName(suggestionData.getKey());
            param.setLongitude(suggestionData.getLongitude());
            param.setDistrictId(-1);
            param.setLatitude(suggestionData.getLatitude());
            param.setBuildArea(AbStringUtils.toDouble(et_mainji.getText().toString()));
            param.setRoomId(roomType);
            param.setCustomerId(customerId);
            // For example, a prefilled demand with city 12 and no new search submits city 12;
            // after a search it submits the user's current city instead.
            if (demandCityId>0 && !isSelectVillageCode ){
                param.setCityId(demandCityId);
            }else {
                param.setCityId(AbStringUtils.toInt(AbUserCenter.getCityId()));
            }
            // A price typed as "12." has its dot removed to give "12", which parses to 12.0.
            if (et_sellprice.getText().toString().endsWith("."))
                param.setPrice(AbStringUtils.toDouble(et_sellprice.getText().toString().replace(".","")));
            else
                param.setPrice(AbStringUtils.toDouble(et_sellprice.getText().toString()));
            // Copying these ids tells an edit apart from a new demand; with null data they keep
            // their defaults.
            if (AbPreconditions.checkNotNullRetureBoolean(data)) {
                param.setDemandId(data.getDemandId());
                param.setSellId(data.getSellId());
                param.setBlockId(data.getBlockId());
                param.setDemandId(data.getDemandId());
            }
            return param;
        } else {
            return null;
        }
    }

    /**
     * Same as getSellDemandParam, but it fills a rent object and copies the rent id.
     */
    public RentDemandParam getRentDemandParam(RentDemandParam data) {
        if (verfitySubmitAble()) {
            RentDemandParam param = new RentDemandParam();
            param.setDemandType(typeView);
            param.setVillageCode(suggestionData.getCode());
            param.setVillageName(suggestionData.getKey());
            param.setLongitude(suggestionData.getLongitude());
            param.setLatitude(suggestionData.getLatitude());
            param.setDistrictId(-1);
            param.setBuildArea(AbStringUtils.toDouble(et_mainji.getText().toString()));
            param.setRoomId(roomType);
            param.setCustomerId(customerId);
            // The city rule is the same as for sale: a prefilled city is used only while no estate
            // has been picked by search.
            if (demandCityId>0 && !isSelectVillageCode ){
                param.setCityId(demandCityId);
            }else {
                param.setCityId(AbStringUtils.toInt(AbUserCenter.getCityId()));
            }
            if (et_sellprice.getText().toString().endsWith("."))
                //以小数点结尾时去掉小数点
                param.setPrice(AbStringUtils.toDouble(et_sellprice.getText().toString().replace(".","")));
            else
                param.setPrice(AbStringUtils.toDouble(et_sellprice.getText().toString()));
            if (AbPreconditions.checkNotNullRetureBoolean(data)) {
                param.setDemandId(data.getDemandId());
                param.setRentId(data.getRentId());
                param.setBlockId(data.getBlockId());
                param.setDemandId(data.getDemandId());
            }
            return param;
        } else {
            return null;
        }
    }
}
