/*
 * Shows a summary of a customer just added and offers a shortcut to recommend them.
 * startCustomerDetailAct packs the optional result DTO and the submitted form into the intent,
 * then finishes the calling screen. initData reads them back and closes this screen if the form or
 * its customer part is missing. Otherwise it fills the name, first phone and demand-specific
 * house, price, area and room text. Tapping tv_tuike builds a CustomerListItemBean from the form
 * and opens HideRecommendActivity when the user has an outlet id. Without one, a dialog offers a
 * web page for binding a store.
 */
package com.kakao.topbroker.control.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.control.activity.CBaseActivity;
import com.common.support.httpconfigue.baseapimanage.hostlist.AppProfile;
import com.common.support.utils.AbUserCenter;
import com.common.support.utils.KKBeanTagMeasUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.get.CustomerAddResultDTO;
import com.kakao.topbroker.bean.get.CustomerListItemBean;
import com.kakao.topbroker.bean.post.addcustomer.BrokerCustomerAppFormVO;
import com.kakao.topbroker.bean.post.addcustomer.BrokerCustomerFormVOBean;
import com.kakao.topbroker.control.recommend.activity.HideRecommendActivity;
import com.kakao.topbroker.support.utils.AbNameAndGenderUtils;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;
import com.dorvono.rxlibui.component.headerbar.HeaderBar;
import com.dorvono.rxlibui.support.helper.KJActivityManager;

/**
 * 功能描述：添加客户成功
 */
public class AddCustomerSuccess extends CBaseActivity{

    private TextView tv_customer_name;
    private TextView tv_customer_phone;
    private TextView tv_house;
    private TextView tv_room;
    private TextView tv_area;
    private TextView tv_price;
    private TextView tv_tuike;
    /**
     * This can be null, because startCustomerDetailAct puts it into the intent only when it is
     * non-null.
     */
    private CustomerAddResultDTO mCustomerAddResultDTO;
    /**
     * initData finishes the activity when this form or its customer part is null, so the later
     * reads in initData and widgetClick assume both are set.
     */
    private BrokerCustomerAppFormVO mAddCustomerInfo;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_addcustomer_success);
    }

    @Override
    public void initHeaderBar() {
        headerBar = new HeaderBar(this);
        headerBar.setLineVisibility(View.VISIBLE);
        headerBar.setTitle(BaseLibConfig.getString(R.string.custom_add_success_title));
    }

    @Override
    protected void initView() {
        tv_tuike = findView(R.id.tv_tuike);
        tv_house = findView(R.id.tv_house);
        tv_room = findView(R.id.tv_room);
        tv_area = findView(R.id.tv_area);
        tv_price = findView(R.id.tv_price);
        tv_customer_phone = findView(R.id.tv_customer_phone);
        tv_customer_name = findView(R.id.tv_customer_name);
    }

    @Override
    protected void initData() {
        // getSerializableExtra yields null when the key was not put, which is the case for a null
        // DTO.
        mCustomerAddResultDTO = (CustomerAddResultDTO) getIntent().getSerializableExtra("CustomerAddResultDTO");

        mAddCustomerInfo = (BrokerCustomerAppFormVO) getIntent().getSerializableExtra("AddCustomerInfo");

        //防止做异常处理
        if(AbPreconditions.checkNotNullRetureBoolean(mAddCustomerInfo) && AbPreconditions.checkNotNullRetureBoolean(mAddCustomerInfo.getBrokerCustomerFormVO())){
            AbNameAndGenderUtils.setTextViewCustomerName(tv_customer_name,mAddCustomerInfo.getBrokerCustomerFormVO().getCustomerName(),mAddCustomerInfo.getBrokerCustomerFormVO().getGender());
        }else{
            // The return is needed: without it the phone and demand code below would dereference
            // the null form even though finish was called.
            finish();
            return;
        }

        //设置电话
        if(AbPreconditions.checkNotEmptyList(mAddCustomerInfo.getBrokerCustomerFormVO().getBrokerCustomerPhone())){
            String mobile = mAddCustomerInfo.getBrokerCustomerFormVO().getBrokerCustomerPhone().get(0).getRealPhone();
            tv_customer_phone.setText(mobile);
        }

        if(AbPreconditions.checkNotNullRetureBoolean(mAddCustomerInfo)){
            // The demand type picks which sub-form is read. Types 1 and 6 show a village name in
            // tv_house plus a price and a build area with unit strings appended. Types 2 and 3
            // show the description strings for price and area. Only type 2 makes the recommend
            // button visible. Any other type leaves these views as the layout set them.
            if(mAddCustomerInfo.getDemandType()==1){
                tv_tuike.setVisibility(View.INVISIBLE);
                tv_house.setVisibility(View.VISIBLE);
                tv_house.setText(mAddCustomerInfo.getCustomerSellDemandVO().getVillageName());
                tv_price.setText(mAddCustomerInfo.getCustomerSellDemandVO().getPrice() + BaseLibConfig.getString(R.string.sys_price_average_wy));
                tv_area.setText(mAddCustomerInfo.getCustomerSellDemandVO().getBuildArea() + BaseLibConfig.getString(R.string.sys_area_unit));

            }else if(mAddCustomerInfo.getDemandType()==2){
                tv_tuike.setVisibility(View.VISIBLE);
                tv_price.setText(mAddCustomerInfo.getCustomerPurchaseDemandVO().getMaxPriceDes());
                tv_area.setText(mAddCustomerInfo.getCustomerPurchaseDemandVO().getAreaType());
            }else if(mAddCustomerInfo.getDemandType()==3){
                tv_tuike.setVisibility(View.INVISIBLE);
                tv_price.setText(mAddCustomerInfo.getCustomerWantDemandVO().getMaxPriceDes());
                tv_area.setText(mAddCustomerInfo.getCustomerWantDemandVO().getAreaType());
            }else if(mAddCustomerInfo.getDemandType()==6){
                tv_tuike.setVisibility(View.INVISIBLE);
                tv_house.setVisibility(View.VISIBLE);
                tv_house.setText(mAddCustomerInfo.getCustomerRentDemandVO().getVillageName());
                tv_price.setText(mAddCustomerInfo.getCustomerRentDemandVO().getPrice() + BaseLibConfig.getString(R.string.sys_price_unit_y));
                tv_area.setText(mAddCustomerInfo.getCustomerRentDemandVO().getBuildArea() + BaseLibConfig.getString(R.string.sys_area_unit));
            }

            // The room count for the current demand type is mapped to text. Above 3 (for example
            // 4) gives tb_room_unlimited, below 1 (for example 0) gives assistant_room_unlimited,
            // and 1 to 3 (for example 2) gives getChinaCount(2) followed by the room string.
            if(mAddCustomerInfo.roomCount(mAddCustomerInfo.getDemandType()) > 3){//没有上限
                tv_room.setText(R.string.tb_room_unlimited);
            }else if(mAddCustomerInfo.roomCount(mAddCustomerInfo.getDemandType()) < 1){//没有下限
                tv_room.setText(R.string.assistant_room_unlimited);
            }else{
                tv_room.setText(KKBeanTagMeasUtils.getInstance().getChinaCount(mAddCustomerInfo.roomCount(mAddCustomerInfo.getDemandType())) + BaseLibConfig.getString(R.string.room));
            }
        }
    }

    @Override
    protected void setListener() {
        // Registers this activity as tv_tuike's click listener; widgetClick then matches its id.
        setOnclickLis(tv_tuike,AddCustomerSuccess.this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if(v.getId() == R.id.tv_tuike){//进入推荐详情
            // A positive outlet id is what allows recommending. Any other value shows the
            // bind-store dialog instead, and its message says only brokers bound to a store code
            // can recommend.
            if (AbUserCenter.getUser().getOutletId() > 0) {
                BrokerCustomerFormVOBean customer = mAddCustomerInfo.getBrokerCustomerFormVO();
                CustomerListItemBean bean = new CustomerListItemBean();
                bean.setGender(customer.getGender());
                bean.setCustomerId(customer.getCustomerId());
                // nullOrString is applied to the name and the picture URL before they are copied
                // into the bean. The client id is copied only when it is positive, so otherwise
                // the bean keeps its default.
                bean.setCustomerName(AbStringUtils.nullOrString(customer.getCustomerName()));
                String photoUrl = AbStringUtils.nullOrString(customer.getPicUrl());
                bean.setPicUrl(photoUrl);
                if (customer.getClientId() > 0) {
                    bean.setClientId(customer.getClientId());
                }
                bean.setBrokerCustomerPhone(customer.getBrokerCustomerPhone());
                // mContext is cast to Activity, so it must be this activity's context for the
                // launch to work.
                HideRecommendActivity.launch((Activity) mContext, bean);
            } else {
                showDialog();
            }
        }
    }

    /**
     * The confirm button dismisses the dialog and opens the bind-store URL through
     * ActivityWebView.startForResult with request code 404. The cancel button only dismisses it.
     */
    private void showDialog() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage("只有绑定门店编码的经纪人才能推荐客户哦!")
                .setPositiveButton(R.string.sys_submit, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                        ActivityWebView.startForResult(AddCustomerSuccess.this, AppProfile.getHttpAddress().getBindStoreUrl(), "", 404);
                    }
                })
                .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * The form is always put into the intent, while the DTO is put only when it is non-null. After
     * navigating through KJActivityManager, the calling activity is finished, so going back from
     * this screen does not return to it.
     */
    public static void startCustomerDetailAct(Activity context, CustomerAddResultDTO customerAddResultDTO,BrokerCustomerAppFormVO addCustomerInfo){
        Intent intent = new Intent(context,AddCustomerSuccess.class);
        if(AbPreconditions.checkNotNullRetureBoolean(customerAddResultDTO)){
            intent.putExtra("CustomerAddResultDTO",customerAddResultDTO);
        }
        intent.putExtra("AddCustomerInfo",addCustomerInfo);
        KJActivityManager.create().goTo(context,intent);
        context.finish();
    }
}
