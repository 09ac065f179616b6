/*
 * Binds second-hand house items into rows of item_second_house_list, filling price, area, unit
 * price, region, picture, update time, commission or source name and a red-packet mark, each
 * hidden when its value is missing. Two flags fixed at construction change the row: isSelect swaps
 * the picture for a check icon and makes row taps toggle selection through MicroStoreSelectUtils,
 * and isSendHouse hides the picture block and shows a send button that posts a BaseResponse on the
 * default EventBus. Outside select mode a row tap opens the item's URL in ActivityWebView, so the
 * context passed in must be an Activity.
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
import com.kakao.topbroker.bean.version6.SecondHouseItem;
import com.kakao.topbroker.bean.version6.SendHosueParam;
import com.kakao.topbroker.control.microstore.MicroStoreHouseType;
import com.kakao.topbroker.control.microstore.utils.MicroStoreSelectUtils;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.utils.AbNumberUtils;
import com.dorvono.dorvono.utils.AbPreconditions;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 二手房列表
 */
public class SecondHouseAdapter extends CommonRecyclerviewAdapter<SecondHouseItem> {
    /**
     * 是否发送房源
     */
    private boolean isSendHouse;
    /**
     * Select mode; only the three-argument constructor sets it, so the one-argument constructor
     * leaves it false.
     */
    private boolean isSelect;
    /**
     * Up to two decimals with trailing zeros dropped: 1.50 prints as "1.5" and 2.00 as "2".
     */
    DecimalFormat decimal = new DecimalFormat("#0.##");

    /**
     * Both flags stay false here, giving a plain browse list with no check icons and no send
     * button.
     */
    public SecondHouseAdapter(Context context) {
        super(context, R.layout.item_second_house_list);
    }

    public SecondHouseAdapter(Context context, boolean isSelect, boolean isSendHouse) {
        super(context, R.layout.item_second_house_list);
        this.isSendHouse = isSendHouse;
        this.isSelect = isSelect;
    }

    @Override
    protected void convert(ViewRecycleHolder holder, final SecondHouseItem secondHouseItem, int position) {
        // The divider is hidden on the last row only; indexOf searches the whole list on every
        // bind and returns the first equal item, so with duplicate items the first match decides.
        holder.setVisible(R.id.tv_line, getDatas().indexOf(secondHouseItem) != getItemCount() - 1);
        holder.setText(R.id.tv_building_name, secondHouseItem.getDisplayName());

        // The whole info row is hidden only when total price, unit price and area are all zero or
        // negative; otherwise each of the three is shown or hidden on its own below.
        if (secondHouseItem.getTotalPrice() <= 0 && secondHouseItem.getUnitPrice() <= 0 && secondHouseItem.getBuildingArea() <= 0) {
            holder.setVisible(R.id.ll_building_info, false);

        } else {
            holder.setVisible(R.id.ll_building_info, true);

            // The separator after the total price goes with it, so a missing price leaves no stray
            // divider.
            if (secondHouseItem.getTotalPrice() <= 0) {
                holder.setVisible(R.id.tv_all_price, false);
                holder.setVisible(R.id.line_price, false);
            } else {
                holder.setVisible(R.id.tv_all_price, true);
                holder.setVisible(R.id.line_price, true);
                // The total price is divided by 10000 before AbNumberUtils.getInt and the unit
                // string are applied, e.g. 1250000 gives 125.0 before conversion.
                holder.setText(R.id.tv_all_price, AbNumberUtils.getInt(secondHouseItem.getTotalPrice() / 10000D) + mContext.getResources().getString(R.string.sys_price_unit_wy));
            }

            if (secondHouseItem.getBuildingArea() <= 0) {
                holder.setVisible(R.id.tv_building_area, false);
                holder.setVisible(R.id.line_area, false);
            } else {
                holder.setVisible(R.id.tv_building_area, true);
                holder.setVisible(R.id.line_area, true);
                holder.setText(R.id.tv_building_area, AbNumberUtils.getInt(secondHouseItem.getBuildingArea()) + mContext.getResources().getString(R.string.sys_area_unit));
            }

            if (secondHouseItem.getUnitPrice() <= 0) {
                holder.setVisible(R.id.tv_unit_price, false);
            } else {
                holder.setVisible(R.id.tv_unit_price, true);
                holder.setText(R.id.tv_unit_price, AbNumberUtils.getInt(secondHouseItem.getUnitPrice()) + mContext.getResources().getString(R.string.sys_price_average_y));
            }
        }

        String str = AbCommissionUtils.mergeRegion(secondHouseItem.getDistrict(), secondHouseItem.getBlock(), "-");
        holder.setText(R.id.tv_building_plate, str);
        holder.setVisible(R.id.tv_building_plate, !TextUtils.isEmpty(str));
        //房源图片
        ImageView imgView = holder.getView(R.id.iv_building_pic);
        AbImageDisplay.displayImage(secondHouseItem.getLogo(), imgView);

        //更新时间
        if (AbPreconditions.checkNotNullRetureBoolean(secondHouseItem.getUpdateTime())) {
            // Only reached when the check above passes for the update time; otherwise the label is
            // hidden.
            holder.setText(R.id.tv_building_update_time, PublicUtils.getTimeFormat(secondHouseItem.getUpdateTime()) + mContext.getResources().getString(R.string.sys_update));
            holder.setVisible(R.id.tv_building_update_time, true);
        } else {
            holder.setVisible(R.id.tv_building_update_time, false);
        }
        //佣金显示
        TextView tvCommission = holder.getView(R.id.tv_commission);
        TextView tvLabel = holder.getView(R.id.tv_commission_label);

        // Local-cooperation items show the tag and commission; all other items show the source
        // name in their place.
        if (secondHouseItem.localCooperation()) {
            holder.setVisible(R.id.tv_building_tag, true);
            holder.setVisible(R.id.tv_commission_label, true);
            holder.setVisible(R.id.tv_commission, true);
            holder.setVisible(R.id.tv_company_name, false);
            Double btg=secondHouseItem.getBrokerage();
            // When both scales are non-zero the brokerage is cut to the customer's share, e.g.
            // 30000 with customer 1 and owner 1 gives 30000*1/2 = 15000; if either scale is 0 the
            // full brokerage is kept.
            if(secondHouseItem.getCustomerScale()!=0 && secondHouseItem.getOwnerScale()!=0){
                //按客户方比例计算佣金
                btg=btg*secondHouseItem.getCustomerScale()/(secondHouseItem.getCustomerScale()+secondHouseItem.getOwnerScale());
            }
            // The amount is divided by 10000, rounded half up to two places and formatted, e.g.
            // 15000 gives 1.5, printed "1.5", then the unit string.
            AbCommissionUtils.showCommissionDefault(tvCommission, tvLabel, decimal.format(new BigDecimal(btg/10000).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()) + mContext.getResources().getString(R.string.sys_price_unit_wy));
        } else {
            holder.setVisible(R.id.tv_building_tag, false);
            holder.setVisible(R.id.tv_commission_label, false);
            holder.setVisible(R.id.tv_commission, false);
            holder.setVisible(R.id.tv_company_name, true);
            holder.setText(R.id.tv_company_name, secondHouseItem.getSourceName());
        }
        // The red packet shows only when the status is exactly 1.
        holder.setVisible(R.id.img_red_packet, secondHouseItem.getRedBagStatus() == 1);

        // In select mode the check icon reflects the item's own select flag, and the picture and
        // building tag are hidden so the icon takes their place.
        if (isSelect) {
            if (secondHouseItem.isSelect()) {
                holder.setImageResource(R.id.iv_select, R.drawable.ico_yes);
            } else {
                holder.setImageResource(R.id.iv_select, R.drawable.ico_on);
            }
            holder.setVisible(R.id.tv_building_tag, false);
            imgView.setVisibility(View.GONE);
            holder.setVisible(R.id.iv_select, true);
        } else {
            imgView.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.iv_select, false);
            AbImageDisplay.displayImage(secondHouseItem.getLogo(), imgView);
        }
        // Send mode hides the picture container and wires the send button; the else branch
        // restores both because rows are recycled.
        if (isSendHouse) {
            holder.setVisible(R.id.rl_building_pic, false);
            holder.setVisible(R.id.tvSendHouse, true);
            holder.setOnClickListener(R.id.tvSendHouse, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseResponse<SendHosueParam> baseResponse = new BaseResponse<>();
                    // Subscribers to BaseResponse on the default EventBus get code 70001 together
                    // with the house id and house type of the tapped row.
                    baseResponse.setCode(70001);
                    SendHosueParam sendHosueParam = new SendHosueParam();
                    sendHosueParam.houseId = secondHouseItem.getId();
                    sendHosueParam.houseType = secondHouseItem.getHouseType();

                    baseResponse.setData(sendHosueParam);
                    EventBus.getDefault().post(baseResponse);
                }
            });
        } else {
            holder.setVisible(R.id.rl_building_pic, true);
            holder.setVisible(R.id.tvSendHouse, false);
        }

        // The layout's rl_main must be a LinearLayout, or this cast fails at bind time.
        LinearLayout rlMain = holder.getView(R.id.rl_main);
        //微门店选房处理
        if (isSelect && MicroStoreSelectUtils.getInstance().isSelect(secondHouseItem.getId(), MicroStoreHouseType.SECOND.getValue())) {
            // Items already recorded in MicroStoreSelectUtils for the SECOND type are dimmed to
            // 0.2 alpha, made untappable and shown checked; the else branch resets alpha and the
            // listener because recycled rows may carry the dimmed state.
            rlMain.setOnClickListener(null);
            rlMain.setAlpha(0.2f);
            holder.setImageResource(R.id.iv_select, R.drawable.ico_yes);
        } else {
            rlMain.setAlpha(1f);
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelect) {
                        //微门店选房状态
                        if (secondHouseItem.isSelect()) {
                            // Deselecting calls remove(); selecting happens only when canSelect
                            // allows this id and type, otherwise the tap changes nothing.
                            secondHouseItem.setSelect(false);
                            MicroStoreSelectUtils.getInstance().remove();
                        } else if (MicroStoreSelectUtils.getInstance().canSelect(secondHouseItem.getId(), MicroStoreHouseType.SECOND.getValue())) {
                            secondHouseItem.setSelect(true);
                            MicroStoreSelectUtils.getInstance().select();
                        }
                        // Rebinds every row so all check icons and dimmed states match the new
                        // selection.
                        notifyDataSetChanged();
                    } else {
                        // Outside select mode the tap opens the item's URL with an empty second
                        // argument.
                        ActivityWebView.start((Activity) mContext, secondHouseItem.getUrl(), "");
                    }
                }
            });
        }
    }
}
