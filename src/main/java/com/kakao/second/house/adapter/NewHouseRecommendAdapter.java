/*
 * Fills new-building recommendation rows from building DTOs, using one fixed layout. Each bind
 * sets the name, an optional status tag, the commission text, the average price or an on-sale
 * label, the plate, the property type, a colored count of matching buyers and a logo image.
 * Commission taps go to the commission utility when it allows handling. Taps on the whole row go
 * to the adapter listener together with the holder.
 */
package com.kakao.second.house.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.telsarel.broker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class NewHouseRecommendAdapter extends CommonRecyclerviewAdapter<BuildingBasicDTO> {


    public NewHouseRecommendAdapter(Context content) {
        super(content, R.layout.item_new_build_recommend);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, BuildingBasicDTO item, int position) {
        ImageView iv_pic = (ImageView) holder.getView(R.id.iv_building_pic);
        TextView tv_tag = (TextView) holder.getView(R.id.all_building_tag_item);
        TextView tv_name = (TextView) holder.getView(R.id.building_name_item);
        TextView tv_price = (TextView) holder.getView(R.id.all_building_price_item);
        TextView tv_content = (TextView) holder.getView(R.id.all_building_content_item);
        TextView tv_commission = (TextView) holder.getView(R.id.all_building_commission_item);
        TextView tv_yong = (TextView) holder.getView(R.id.all_building_yong);
        TextView tv_type = (TextView) holder.getView(R.id.all_building_type_item);
        tv_name.setText(item.getBuildingName());

        // The tag follows a fixed order: newly online wins over hot, and hot wins over soon
        // online. A building with none of the three flags has its tag hidden.
        if (item.isNewOnLine()) {
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setText(R.string.new_on_line);
            tv_tag.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.color_0091e8));
        } else if (item.isIsHot()) {
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setText(R.string.selling);
            tv_tag.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.color_f64c48));
        } else if (item.isNearOnLine()) {
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setText(R.string.soon_on_line);
            tv_tag.setBackgroundColor(BaseLibConfig.getContext().getResources().getColor(R.color.sys_blue));
        } else {
            tv_tag.setVisibility(View.GONE);
        }


        // The commission helper fills both the commission text and the companion view next to it.
        AbCommissionUtils.showCommissionDefault(tv_commission, tv_yong, item.getCommission());
        // The commission click handler is attached only when the helper reports that taps should
        // be handled, and it passes only the context.
        if (AbCommissionUtils.isHandleClick())
            AbViewUtil.setOnclickLis(holder.getView(R.id.all_building_commission_item), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    AbCommissionUtils.handleCommission(mContext);
                }
            });

        // An average of zero or below shows the on-sale label instead of a price.
        if (item.getAvgPriceValue() > 0) {
            tv_price.setText(AbCommissionUtils.getAvgPrice(item.getAvgPriceValue(), item.getAvgPriceUnit()));
        } else {
            tv_price.setText(BaseLibConfig.getString(R.string.tb_on_sale));
        }

        tv_content.setText(AbStringUtils.nullOrString(item.getPlate()));

        if (!AbStringUtils.isNull(item.getPropertyName())) {
            tv_type.setVisibility(View.VISIBLE);
            tv_type.setText(item.getPropertyName());
        } else {
            tv_type.setVisibility(View.GONE);
        }


        // The match count is wrapped in a font tag before it fills the hint template, so only the
        // number gets colored. A count of 5 becomes a blue 5 inside the surrounding hint text.
        String buildingNum = String.format(mContext.getResources().getString(R.string.house_list_match_hint), "<font color='#0091f8'>" + item.getBuildingMatchNum() + "</font>");

        TextView tv_intent_number = (TextView) holder.getView(R.id.tv_intent_number);
        // Html.fromHtml turns the font tag into a colored span.
        tv_intent_number.setText(Html.fromHtml(buildingNum));

        // pic_moren is passed as the default image for the logo.
        AbImageDisplay.displayImageWithDefault(iv_pic, item.getLogoPicUrl(), R.drawable.pic_moren);
        AbViewUtil.setOnclickLis(holder.getView(R.id.rl_building), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is read at tap time, and the row's id and holder are passed to it.
                if (getAdapterListener() != null) {
                    getAdapterListener().onclick(R.id.rl_building, holder);
                }
            }
        });

    }
}
