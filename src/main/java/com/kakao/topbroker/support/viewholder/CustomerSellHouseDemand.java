/*
 * Builds and reads a form for a customer's house-sale or rental demand. The form has a community
 * picker, area and price inputs, and a room-layout picker. createView inflates the layout and
 * wires the filters and click handlers. Picking a community opens a search screen with request
 * code 201, so the host must forward its onActivityResult here to store the chosen villageBean.
 * setTypeView switches the labels and price limits between type 6 (rent) and type 1 (sell).
 * getBrokerCustomer4AppFormVO validates the inputs and builds the request bean for the current
 * type, or returns null.
 */
package com.kakao.topbroker.support.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.component.optionview.OptionsView;
import com.common.support.utils.AbPickerUtils;
import com.common.support.utils.AbTypeUtils;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.second.bean.VillageBean;
import com.kakao.second.house.ActivitySearchVillage;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.CustomerDemandListBean;
import com.kakao.topbroker.bean.app.IdStringBean;
import com.kakao.topbroker.bean.post.addcustomer.CustomerDemandFormVOBean;
import com.kakao.topbroker.bean.post.addcustomer.CustomerRentDemandParamBean;
import com.kakao.topbroker.bean.post.addcustomer.CustomerSellDemandParamBean;
import com.kakao.topbroker.support.viewholder.impl.ExtDataGetImpl;
import com.dorvono.dorvono.component.textwatch.PriceTextWatch;
import com.dorvono.dorvono.component.wordfilter.PriceFormatLimitFilter;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.customview.baseviewhold.BaseViewHoldModle;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.telnono.main.baseplatform.view.pop.IMBottomPopup;

import java.util.ArrayList;
import java.util.List;

public class CustomerSellHouseDemand extends  BaseViewHoldModle<String>  implements View.OnClickListener {


    private OptionsView optv_sellhouse_village;
    private EditText et_sellprice;
    private  EditText et_mainji;
    private TextView tv_sellprice;
    private OptionsView optv_sellhouse_room;
    private TextView tv_selltitle;
    private Activity mActivity;
    private VillageBean villageBean;
    /**
     * Filled by setData with the room options passed in; entries are appended, never cleared.
     */
    List<IdStringBean> roomTypes = new ArrayList<IdStringBean>();
    private IMBottomPopup buttomRoomPopup;
    /**
     * Written into the rent bean's roomId, but the picked room key replaces it a few steps later
     * in the same method.
     */
    private int roomType = -1;
    /**
     * 1 means sell and 6 means rent; the starting value 2 is neither, so the form keeps the
     * layout's own labels until a real type is set.
     */
    private int typeView = 2;
    /**
     * Held so the current watcher can be removed when the type changes; without it each switch
     * would stack another watcher on the price field.
     */
    private PriceTextWatch priceTextWatch;
    @Override
    public View createView(Context context) {
        // An Activity is required because mActivity is used to start the community search for a
        // result and to show the room picker.
        if (!(context instanceof Activity)){
            throw new IllegalArgumentException("context not a Activity");
        }
        mActivity = (Activity) context;
        rootView = View.inflate(context, R.layout.include__customer_sellhouse, null);
        optv_sellhouse_village = (OptionsView)AbViewUtil.findView(rootView,R.id.optv_sellhouse_village);
        tv_selltitle = (TextView)AbViewUtil.findView(rootView,R.id.tv_selltitle);
        et_mainji = (EditText) AbViewUtil.findView(rootView,R.id.et_mainji);
        optv_sellhouse_room = (OptionsView)AbViewUtil.findView(rootView,R.id.optv_sellhouse_room);
        et_sellprice = (EditText) AbViewUtil.findView(rootView,R.id.et_sellprice);
        tv_sellprice = (TextView) AbViewUtil.findView(rootView,R.id.tv_sellprice);
        // Same limit that resetViewBytype applies in sell mode; rent mode swaps in a (5,2) filter
        // instead.
        et_sellprice.setFilters(new InputFilter[]{new PriceFormatLimitFilter(4,2)});
        priceTextWatch = new PriceTextWatch(et_sellprice);
        et_sellprice.addTextChangedListener(priceTextWatch);
        et_mainji.setFilters(new InputFilter[]{new PriceFormatLimitFilter(4,2)});
        et_mainji.addTextChangedListener(new PriceTextWatch(et_mainji));
        optv_sellhouse_village.getRightTv().setHint(BaseLibConfig.getString(R.string.custom_add_select_area));
        optv_sellhouse_room.getRightTv().setHint(BaseLibConfig.getString(R.string.custom_add_select_room));
        AbViewUtil.setOnclickLis(optv_sellhouse_village.getRightTvParent(),this);
        AbViewUtil.setOnclickLis(optv_sellhouse_room.getRightTvParent(),this);
        // Passes the current typeView, so the type check fails and nothing is reset; with a null
        // bean nothing is prefilled either.
        setTypeView(typeView,null);
        return  rootView;
    }

    public void setData(ExtDataGetImpl impl){
        // Null-safe on both impl and its room list; calling it twice duplicates every entry.
        if (impl != null && impl.getExtRoomData() != null){
            for (IdStringBean bean : impl.getExtRoomData()){
                // Options keyed "-1" are left out of roomTypes.
                if ("-1".equals(bean.getKey())){
                    continue;
                }
                roomTypes.add(bean);
            }
        }
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (optv_sellhouse_village.getRightTvParent() == v){
            // Request code 201 must match the check in onActivityResult, or the chosen community
            // is never stored.
            ActivitySearchVillage.startForResult(mActivity, 201);
        }else if (optv_sellhouse_room.getRightTvParent() == v){
            // The picker writes the selection into the right TextView and its tag, which the param
            // builders read later; the callback adds nothing.
            AbPickerUtils.showRoomPicker(mActivity,optv_sellhouse_room.getRightTv(), new AbPickerUtils.PickCallback() {
                @Override
                public void doWork(TextView t) {

                }
            });
        }

    }
    /**
     * Only a RESULT_OK reply to request 201 is handled; any other code or result leaves
     * villageBean unchanged.
     */
    public  void onActivityResult(int requestCode, int resultCode, Intent data){
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 201){
                villageBean = (VillageBean) data.getSerializableExtra("VillageInfo");
                // A reply without the "VillageInfo" extra clears villageBean, and the label keeps
                // its old text.
                if (villageBean != null) {
                    optv_sellhouse_village.getRightTv().setText(villageBean.getProjectName());
                }
            }
        }
    }
    /**
     * Checks run in order: community, area, room, then price. The first missing one shows a toast
     * and returns false.
     */
    private boolean verfitySubmitAble(){
        if(villageBean == null){
            AbToast.show(R.string.club_action_neighborhood_hint);
            return false;
        }
        if(TextUtils.isEmpty(et_mainji.getText().toString())){
            AbToast.show(R.string.tb_input_area_hint);
            return false;
        }
        if(TextUtils.isEmpty(optv_sellhouse_room.getRightText())){
            AbToast.show(BaseLibConfig.getString(R.string.custom_add_select_room));
            return false;
        }
        if(TextUtils.isEmpty(et_sellprice.getText().toString())){
            // An empty price fails the check for every type, but a toast appears only for types 6
            // and 1.
            if(typeView == 6){//出租
                AbToast.show(R.string.rent_hint);
            }else if(typeView == 1){//出售
                AbToast.show(R.string.sale_hint);
            }
            return false;
        }
        return  true;
    }
    // Switches between rent (6) and sell (1) layouts and fills in an existing demand if given
    public void setTypeView(int trpe, CustomerDemandListBean bean){
        // Views are reset only on an actual change, so repeated calls with the same type keep the
        // current filters and watcher.
        if(this.typeView != trpe){
            this.typeView = trpe;
            resetViewBytype(this.typeView);
        }
        // Prefills only villageBean and the area and price fields. The community label and room
        // picker text are not set here, so verfitySubmitAble still needs a room to be picked.
        if(AbPreconditions.checkNotNullRetureBoolean(bean)){
            if (villageBean == null) {
                villageBean = new VillageBean();
            }
            villageBean.setProjectId(bean.getVillageCode());
            villageBean.setProjectName(bean.getVillageName());
            villageBean.setLatitude(bean.getLatitude());
            villageBean.setLongitude(bean.getLongitude());
            et_mainji.setText(""+bean.getArea());
            et_sellprice.setText(String.valueOf(bean.getPrice()));
        }

    }

    /**
     * Codes other than 6 and 1 leave every view as it is.
     */
    public void resetViewBytype(int typeCode){
        if(typeCode == 6){
            tv_sellprice.setText(R.string.sys_price_unit_y);
            tv_selltitle.setText(R.string.assistant_rent_house_price);
            et_sellprice.setHint(R.string.rent_hint);
            // setFilters replaces the whole filter array, so the earlier limit is dropped, not
            // combined.
            et_sellprice.setFilters(new InputFilter[]{new PriceFormatLimitFilter(5,2)});
            // The old watcher is removed before the new one is added, so only one watcher is ever
            // attached.
            et_sellprice.removeTextChangedListener(priceTextWatch);
            priceTextWatch = new PriceTextWatch(et_sellprice);
            et_sellprice.addTextChangedListener(priceTextWatch);
        }else if (typeCode == 1){
            tv_sellprice.setText(R.string.sys_price_unit_wy);
            tv_selltitle.setText(R.string.club_action_price_hint);
            et_sellprice.setHint(R.string.sale_hint);
            et_sellprice.setFilters(new InputFilter[]{new PriceFormatLimitFilter(4,2)});
            et_sellprice.removeTextChangedListener(priceTextWatch);
            priceTextWatch = new PriceTextWatch(et_sellprice);
            et_sellprice.addTextChangedListener(priceTextWatch);
        }
    }

    /**
     * Returns null after the validation toast when any required field is empty.
     */
    private CustomerSellDemandParamBean getCustomerSellDemandParamBean() {
        if (verfitySubmitAble()){
            CustomerSellDemandParamBean bean = new CustomerSellDemandParamBean();
            bean.setDemandType(typeView);
            bean.setCityId(AbStringUtils.toInt(AbUserCenter.getCityId()));
            bean.setVillageCode(String.valueOf(villageBean.getProjectId()));
            bean.setProjectId(villageBean.getProjectId());
            bean.setVillageName(villageBean.getProjectName());
            bean.setProjectName(villageBean.getProjectName());
            bean.setAddress(villageBean.getAddress());
            bean.setDistrictName(villageBean.getDistrictName());
            bean.setBlockName(villageBean.getBlockName());
            bean.setLongitude(villageBean.getLongitude());
            bean.setLatitude(villageBean.getLatitude());
            // The district id is always sent as -1; only the district name comes from the
            // community.
            bean.setDistrictId(-1);
            bean.setBuildArea(AbStringUtils.toDouble(et_mainji.getText().toString()));
            // A trailing dot left while typing is stripped, and replace drops every dot: "120." is
            // sent as 120.
            if(et_sellprice.getText().toString().endsWith(".")) {
                bean.setPrice(AbStringUtils.toDouble(et_sellprice.getText().toString().replace(".", "")));
            }else{
                bean.setPrice(AbStringUtils.toDouble(et_sellprice.getText().toString()));
            }
            // Tag holds the picked room, hall and kitchen indexes as digits
            String selectString = (String) optv_sellhouse_room.getRightTv().getTag();
            // Each tag digit indexes the dictionary list. A tag of "321" selects room entry 3,
            // hall entry 2 and kitchen entry 1. A shorter tag, or a non-digit, falls back to index
            // 0.
            bean.setRoom(AbTypeUtils.newInstance().getRoom().get(selectString.length() < 1? 0 : AbStringUtils.toInt(selectString.substring(0, 1),0)).getDictionaryKey());
            // The room id mirrors the room dictionary key, cast to int.
            bean.setRoomId((int)bean.getRoom());
            bean.setHall(AbTypeUtils.newInstance().getHall().get(selectString.length() < 2? 0 : AbStringUtils.toInt(selectString.substring(1, 2),0)).getDictionaryKey());
            bean.setKitchen(AbTypeUtils.newInstance().getKitchen().get(selectString.length() < 3? 0 : AbStringUtils.toInt(selectString.substring(2, 3),0)).getDictionaryKey());
            return  bean;
        }
        return null;
    }
    /**
     * Builds the same fields as the sell builder in a slightly different order, using the rent
     * bean type.
     */
    private CustomerRentDemandParamBean getCustomerRentDemandParamBean() {
        if (verfitySubmitAble()){
            CustomerRentDemandParamBean bean = new CustomerRentDemandParamBean();
            bean.setDemandType(typeView);
            bean.setVillageCode(String.valueOf(villageBean.getProjectId()));
            bean.setProjectId(villageBean.getProjectId());
            bean.setVillageName(villageBean.getProjectName());
            bean.setProjectName(villageBean.getProjectName());
            bean.setAddress(villageBean.getAddress());
            bean.setDistrictName(villageBean.getDistrictName());
            bean.setBlockName(villageBean.getBlockName());
            bean.setCityId(AbStringUtils.toInt(AbUserCenter.getCityId()));
            bean.setDistrictId(-1);
            bean.setLongitude(villageBean.getLongitude());
            bean.setLatitude(villageBean.getLatitude());
            bean.setBuildArea(AbStringUtils.toDouble(et_mainji.getText().toString()));
            // Replaced below by the picked room key, so the roomType value does not reach the
            // request.
            bean.setRoomId(roomType);
            if(et_sellprice.getText().toString().endsWith(".")) {
                bean.setPrice(AbStringUtils.toDouble(et_sellprice.getText().toString().replace(".", "")));
            }else{
                bean.setPrice(AbStringUtils.toDouble(et_sellprice.getText().toString()));
            }
            // Tag holds the picked room, hall and kitchen indexes as digits
            String selectString = (String) optv_sellhouse_room.getRightTv().getTag();
            bean.setRoom(AbTypeUtils.newInstance().getRoom().get(selectString.length() < 1? 0 : AbStringUtils.toInt(selectString.substring(0, 1),0)).getDictionaryKey());
            bean.setRoomId((int)bean.getRoom());
            bean.setHall(AbTypeUtils.newInstance().getHall().get(selectString.length() < 2? 0 : AbStringUtils.toInt(selectString.substring(1, 2),0)).getDictionaryKey());
            bean.setKitchen(AbTypeUtils.newInstance().getKitchen().get(selectString.length() < 3? 0 : AbStringUtils.toInt(selectString.substring(2, 3),0)).getDictionaryKey());
            return  bean;
        }
        return null;
    }

    /**
     * Only types 1 and 6 produce a bean. Any other type, or a failed validation, returns null, so
     * callers must check before submitting.
     */
    public CustomerDemandFormVOBean getBrokerCustomer4AppFormVO(){
        if (typeView == 1){
            CustomerDemandFormVOBean bean = new CustomerDemandFormVOBean();
            bean.setCustomerSellDemandParam(getCustomerSellDemandParamBean());
            if (AbPreconditions.checkNotNullRetureBoolean(bean.getCustomerSellDemandParam())){
                return bean;
            }
        }else if (typeView == 6){
            CustomerDemandFormVOBean bean = new CustomerDemandFormVOBean();
            bean.setCustomerRentDemandParam(getCustomerRentDemandParamBean());
            if (AbPreconditions.checkNotNullRetureBoolean(bean.getCustomerRentDemandParam())){
                return bean;
            }
        }
        return  null;
    }

}
