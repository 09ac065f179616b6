/*
 * Binds rental listings into rows showing name, rent type, price, area, district, update time,
 * commission or source company, and a picture. Two flags set at construction change the row.
 * Select mode swaps the picture for a check icon and turns taps into toggles tracked by the shared
 * MicroStoreSelectUtils instance. Send mode replaces the picture area with a button that posts the
 * listing on the default EventBus. Outside select mode a tap opens the listing URL in
 * ActivityWebView.
 */
package com.kakao.topbroker.control.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.club.util.PublicUtils;
import com.kakao.topbroker.R;
import com.kakao.topbroker.activity.ActivityWebView;
import com.kakao.topbroker.bean.version6.RentHouseItem;
import com.kakao.topbroker.bean.version6.SendHosueParam;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.utils.MicroStoreSelectUtils;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbNumberUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import org.greenrobot.eventbus.EventBus;

public class RentHouseAdapter extends CommonRecyclerviewAdapter<RentHouseItem> {
    /**
     * Both flags stay false when the one-argument constructor is used, which gives a plain browse
     * list.
     */
    private boolean isSelect;//是否可多选
    private boolean isSendHouse;//是否为推送到工作台


    public RentHouseAdapter(Context context) {
        super(context, R.layout.item_rent_house_list);
    }

    public RentHouseAdapter(Context context, boolean isSelect , boolean isSendHouse) {
        super(context, R.layout.item_rent_house_list);
        this.isSendHouse = isSendHouse;
        this.isSelect = isSelect;
    }

    @Override
    protected void convert(ViewRecycleHolder holder, RentHouseItem rentHouseItem, int position) {
        //楼盘名称
        holder.setText(R.id.tv_building_name, rentHouseItem.getDisplayName());
        //最后一条item隐藏底线
        holder.setVisible(R.id.tv_line, getDatas().indexOf(rentHouseItem) != getItemCount() - 1);

        //租赁类型，面积，价格
        if (rentHouseItem.getRentType() > 0 || rentHouseItem.getPrice() > 0 || rentHouseItem.getArea() > 0) {
            holder.setVisible(R.id.ll_building_info, true);

            //租赁类型
            if(rentHouseItem.getRentType() == 1){
                holder.setVisible(R.id.tv_rent_type, true);
                holder.setText(R.id.tv_rent_type, mContext.getResources().getString(R.string.txt_rent_type_1));
            }else if(rentHouseItem.getRentType() == 2){
                holder.setVisible(R.id.tv_rent_type, true);
                holder.setText(R.id.tv_rent_type, mContext.getResources().getString(R.string.txt_rent_type_2));
            }else{
                holder.setVisible(R.id.tv_rent_type, false);
            }
            //价格
            if(rentHouseItem.getPrice() <= 0){
                holder.setVisible(R.id.tv_rent_price, false);
                holder.setVisible(R.id.line_price, false);
            }else{
                holder.setVisible(R.id.tv_rent_price, true);
                holder.setVisible(R.id.line_price, true);
                holder.setText(R.id.tv_rent_price,AbNumberUtils.getInt(rentHouseItem.getPrice())
                        + mContext.getResources().getString(R.string.sys_price_rental));
            }

            //面积
            if(rentHouseItem.getArea() <= 0){
                holder.setVisible(R.id.tv_building_area, false);
            }else{
                holder.setVisible(R.id.tv_building_area, true);
                holder.setText(R.id.tv_building_area,AbNumberUtils.getInt(rentHouseItem.getArea())
                        + mContext.getResources().getString(R.string.sys_area_unit));
            }
        }else{
            holder.setVisible(R.id.ll_building_info, false);
        }

        //楼盘板块
        String plateInfo = AbCommissionUtils.mergeRegion(rentHouseItem.getDistrict(), rentHouseItem.getBlock(), "-");
        holder.setText(R.id.tv_building_plate,plateInfo);
        // Hidden when mergeRegion yields an empty or null string.
        holder.setVisible(R.id.tv_building_plate, !TextUtils.isEmpty(plateInfo));

        //是否有红包
        holder.setVisible(R.id.img_red_packet, rentHouseItem.getRedBagStatus() == 1);
        //楼盘图片
        final ImageView av_building_pic=(ImageView)holder.getView(R.id.iv_building_pic);

        if (AbPreconditions.checkNotNullRetureBoolean(rentHouseItem.getUpdateTime())) {
            holder.setText(R.id.tv_building_update_time, PublicUtils.getTimeFormat(rentHouseItem.getUpdateTime())+mContext.getResources().getString(R.string.sys_update));
            holder.setVisible(R.id.tv_building_update_time, true);
        } else {
            holder.setVisible(R.id.tv_building_update_time, false);
        }

        //佣金
        TextView tv_commission_label=(TextView)holder.getView(R.id.tv_commission_label);
        TextView tv_commission=(TextView)holder.getView(R.id.tv_commission);

        if (rentHouseItem.localCooperation()){
            holder.setVisible(R.id.tv_building_tag, true);
            holder.setVisible(R.id.tv_commission_label, true);
            holder.setVisible(R.id.tv_commission, true);
            holder.setVisible(R.id.tv_company_name, false);
            //佣金比例
            Double brokerage = rentHouseItem.getBrokerage();
            // When both scales are non-zero, the brokerage is cut to the customer's share:
            // brokerage 3000 with customer scale 1 and owner scale 2 gives 3000 * 1 / 3 = 1000
            // before conversion to an integer.
            if (rentHouseItem.getCustomerScale()!=0&&rentHouseItem.getOwnerScale()!=0){
                brokerage=brokerage*(double)rentHouseItem.getCustomerScale()/(double)(rentHouseItem.getCustomerScale()+rentHouseItem.getOwnerScale());
            }
            AbCommissionUtils.showCommissionDefault(tv_commission, tv_commission_label,AbNumberUtils.getInt(brokerage)+mContext.getResources().getString(R.string.sys_price_unit_y));
        }
        else {
            // Listings that are not local cooperations show the source company name in place of
            // the commission.
            holder.setVisible(R.id.tv_building_tag, false);
            holder.setVisible(R.id.tv_commission_label, false);
            holder.setVisible(R.id.tv_commission, false);
            holder.setVisible(R.id.tv_company_name, true);
            holder.setText(R.id.tv_company_name, rentHouseItem.getSourceName());
        }

        if(isSelect){
            if(rentHouseItem.isSelect()){
                holder.setImageResource(R.id.iv_select,R.drawable.ico_yes);
            }else{
                holder.setImageResource(R.id.iv_select,R.drawable.ico_on);
            }
            // This runs after the cooperation branch, so in select mode the building tag stays
            // hidden even for cooperating listings.
            holder.setVisible(R.id.tv_building_tag, false);
            av_building_pic.setVisibility(View.GONE);
            holder.setVisible(R.id.iv_select,true);
        }else{
            av_building_pic.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.iv_select,false);
            AbImageDisplay.displayImage(rentHouseItem.getLogo(),av_building_pic);
        }

        if (isSendHouse) {
            holder.setVisible(R.id.rl_building_pic, false);
            holder.setVisible(R.id.tvSendHouse, true);
            // A new listener on each bind captures this row's item; the click posts a response
            // with code 70001 whose data carries the listing id and house type for subscribers on
            // the default bus.
            holder.setOnClickListener(R.id.tvSendHouse,  new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        BaseResponse<Object> mBaseResponse=new BaseResponse<>();
                        mBaseResponse.setCode(70001);
                        SendHosueParam  mChoiceParam=new SendHosueParam();
                        mChoiceParam.houseId=rentHouseItem.getId();
                        mChoiceParam.houseType=rentHouseItem.getHouseType();
                        mBaseResponse.setData(mChoiceParam);
                        EventBus.getDefault().post(mBaseResponse);
                }
            });
        } else {
            holder.setVisible(R.id.rl_building_pic, true);
            holder.setVisible(R.id.tvSendHouse, false);
        }

        LinearLayout rl_main=(LinearLayout)holder.getView(R.id.rl_main);
        // In select mode, an item the shared selection already holds for the rent type is dimmed
        // to 20% opacity, made untappable and shown checked; this check overrides the icon set
        // from the item's own flag above.
        if(isSelect&&MicroStoreSelectUtils.getInstance().isSelect(rentHouseItem.getId(), MicroStoreHouseType.RENT.getValue())){
            rl_main.setOnClickListener(null);
            rl_main.setAlpha(0.2f);
            holder.setImageResource(R.id.iv_select, R.drawable.ico_yes);
        }else{
            // Opacity is restored here because a recycled row may have been dimmed by an earlier
            // bind.
            rl_main.setAlpha(1.0f);
            rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isSelect){
                        // Deselecting always works; selecting needs canSelect on the shared store
                        // to agree, and if it refuses, the tap changes nothing but still
                        // refreshes.
                        if(rentHouseItem.isSelect()){
                            rentHouseItem.setSelect(false);
                            MicroStoreSelectUtils.getInstance().remove();
                        }else if(MicroStoreSelectUtils.getInstance().canSelect(rentHouseItem.getId(), MicroStoreHouseType.RENT.getValue())){
                            rentHouseItem.setSelect(true);
                            MicroStoreSelectUtils.getInstance().select();
                        }
                        // Rebinds every row so icons and dimming reflect the new selection.
                        notifyDataSetChanged();
                    }else{
                        // Needs the adapter's context to be an Activity, because the cast fails
                        // otherwise.
                        ActivityWebView.start((Activity)mContext, rentHouseItem.getUrl() ,"");
                    }
                }
            });
        }

    }
}
