/*
 * Fills a building list row from a NewBuildingBean. The row shows name, favourite star with a
 * matching add-to-store label, cooperation badge, sale-status tag, commission, price, a
 * city-district address and a flow of property tags. Commission label visibility is decided in two
 * passes, and the second pass depends on login state and shop binding. Favourite clicks are
 * forwarded to the adapter listener, and commission clicks go to AbCommissionUtils when it allows
 * them.
 */
package com.kakao.topbroker.control.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.support.utils.AbUserCenter;
import com.common.support.utils.KKGlideImageLoader;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.building.NewBuildingBean;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.dorvono.dorvono.component.flowlayout.FlowTagLayout;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

@Deprecated
public class AllBuildItemAdapter_2 extends CommonRecyclerviewAdapter<NewBuildingBean> {
    /**
     * String lookups for the cooperation badge and the sale tag go through this field, while the
     * other lookups use mContext from the base class.
     */
    private Context context;
    private KKGlideImageLoader glideImageloader;

    public AllBuildItemAdapter_2(Context context) {
        super(context, R.layout.item_all_build_2);
        this.context = context;
        // The context must be an Activity because it is cast for the image loader; any other
        // Context throws ClassCastException.
        glideImageloader = new KKGlideImageLoader((Activity) context);
    }

    @Override
    protected void convert(final ViewRecycleHolder holder, NewBuildingBean item, int position) {
        //楼盘图片
        ImageView buildingImg = (ImageView) holder.getView(R.id.iv_building_pic);
        //楼盘类型标签
        TextView tag_title = (TextView) holder.getView(R.id.all_building_tag_item);
        //楼盘收藏Layout
        RelativeLayout buildCollect = (RelativeLayout) holder.getView(R.id.rl_all_building_favorite);
        //楼盘收藏
        ImageView buildfavorite = (ImageView) holder.getView(R.id.all_building_favorite);
        //楼盘名称
        TextView buildingName = (TextView) holder.getView(R.id.building_name_item);
        //楼盘价格
        TextView buildingPrice = (TextView) holder.getView(R.id.all_building_price_item);
        //楼盘地址
        TextView twiceBuildingContent = (TextView) holder.getView(R.id.all_building_content_item);
        //楼盘佣金
        TextView twiceBuildingCommission = (TextView) holder.getView(R.id.all_building_commission_item);
        //佣金标识
        TextView buildingYong = (TextView) holder.getView(R.id.all_building_yong);
        FlowTagLayout flowTagLayout = (FlowTagLayout) holder.getView(R.id.ftl_tag);
        //新上热卖等标签
        TextView olineSoon = (TextView) holder.getView(R.id.all_building_state_item);
        //加入微店
        TextView tvAddMicroStore = holder.getView(R.id.tv_add_micro_store);
        //楼盘合作类型
        TextView tvlouCoType = holder.getView(R.id.tv_building_cooperation);

        buildingName.setText(item.getBuildingName());
        // The collected flag drives both the star icon and the store button text, so the two
        // always agree on each bind.
        if (item.isIsCollection()) {//是否已收藏
            buildfavorite.setImageDrawable(BaseLibConfig.getContext().getResources().getDrawable(R.drawable.ic_collection_orange_star));
            tvAddMicroStore.setText(mContext.getString(R.string.micro_store_added));
        } else {
            buildfavorite.setImageDrawable(BaseLibConfig.getContext().getResources().getDrawable(R.drawable.ic_collection_gray_star));
            tvAddMicroStore.setText(mContext.getString(R.string.txt_add_micro_store));
        }
        AbViewUtil.setOnclickLis(buildCollect, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (getAdapterListener() != null) {
                    getAdapterListener().onclick(R.id.all_building_favorite, holder);
                }
            }
        });

        //楼盘合作类型
        if (item.getBuildingType() == 0) {
            if (!TextUtils.isEmpty(item.getAgentSellDeveloper())) {
                tvlouCoType.setText(context.getString(R.string.txt_building_cooperation_others));
                tvlouCoType.setBackgroundResource(R.drawable.shape_bg_solid_dddddd_cccccc_conner_2);
            } else {
                tvlouCoType.setText(context.getString(R.string.txt_building_cooperation_no));
                tvlouCoType.setBackgroundResource(R.drawable.shape_bg_solid_dddddd_cccccc_conner_2);
            }
        } else if (item.getBuildingType() == 1) {
            tvlouCoType.setText(context.getString(R.string.txt_building_cooperation));
            tvlouCoType.setBackgroundResource(R.drawable.shape_bg_solid_ffb53f_ff801a_conner_2);
        }

        // Calling equals on the literal is null-safe, so a null status falls through to hiding the
        // tag. Matching is exact and case-sensitive.
        if ("toSale".equals(item.getSellStatus())) {//即将开盘
            tag_title.setVisibility(View.VISIBLE);
            tag_title.setText(context.getString(R.string.txt_new_build_status_to_sale));
            tag_title.setBackgroundResource(R.color.color_74c348);
        } else if ("onSale".equals(item.getSellStatus())) {//在售楼盘
            tag_title.setVisibility(View.VISIBLE);
            tag_title.setText(context.getString(R.string.txt_new_build_status_on_sale));
            tag_title.setBackgroundResource(R.color.color_0091e8);
        } else if ("sellOut".equals(item.getSellStatus())) {//楼盘售罄
            tag_title.setVisibility(View.VISIBLE);
            tag_title.setText(context.getString(R.string.txt_new_build_status_sale_out));
            tag_title.setBackgroundResource(R.color.cl_999999);
        } else {
            tag_title.setVisibility(View.GONE);
        }
        //楼盘佣金
        String commission = item.getCommission();
        // A null, empty or exactly "0%" commission is replaced with the no-commission text, and
        // the text turns grey. Values such as "0.5%" or "0.0%" keep red text and a visible label.
        if ("0%".equals(commission) || TextUtils.isEmpty(commission)) {//没有佣金 或者 佣金是0的不显示
            commission = BaseLibConfig.getString(R.string.txt_no_yong);
            buildingYong.setVisibility(View.GONE);
            twiceBuildingCommission.setTextColor(mContext.getResources().getColor(R.color.cl_999999));
        } else {
            buildingYong.setVisibility(View.VISIBLE);
            twiceBuildingCommission.setTextColor(mContext.getResources().getColor(R.color.sys_red));
        }
        AbCommissionUtils.showCommissionDefault(twiceBuildingCommission, buildingYong, commission);
        // This second pass overrides the label visibility set above. The label stays visible only
        // for a logged-in user bound to a shop whose commission is not the no-commission text;
        // every other case hides it.
        if (AbUserCenter.getLoginTag()) {
            if (AbUserCenter.isBrokerBindShop()) {
                if (BaseLibConfig.getString(R.string.txt_no_yong).equals(commission)) {
                    buildingYong.setVisibility(View.GONE);
                } else {
                    buildingYong.setVisibility(View.VISIBLE);
                }
            } else {
                buildingYong.setVisibility(View.GONE);
            }
        } else {
            buildingYong.setVisibility(View.GONE);
        }

        // The commission click handler is attached only when AbCommissionUtils allows it;
        // otherwise no listener is set on this bind.
        if (AbCommissionUtils.isHandleClick()) {//点击佣金事件
            AbViewUtil.setOnclickLis(holder.getView(R.id.all_building_commission_item), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    AbCommissionUtils.handleCommission(mContext);
                }
            });
        }
        //楼盘价格
        buildingPrice.setText(item.getAvgPriceValue() + "元/㎡");

        //楼盘地址
        String address = (!AbStringUtils.isNull(item.getBuildingCityName())
                && !AbStringUtils.isNull(item.getDistrictName())) ? item.getBuildingCityName() + "-" + item.getDistrictName() :
                (AbStringUtils.isNull(item.getBuildingCityName()) && !AbStringUtils.isNull(item.getDistrictName())) ? item.getDistrictName() :
                        (!AbStringUtils.isNull(item.getBuildingCityName()) && AbStringUtils.isNull(item.getDistrictName())) ? item.getBuildingCityName() : "";
        // City and district are joined with a hyphen when both are present, so "A" and "B" give
        // "A-B". When only one is present it is used alone, and with neither the line is empty.
        twiceBuildingContent.setText(address);

        // A null or empty tag list hides the flow layout. Otherwise a new EstateTagAdapter is
        // built on every bind: the checked mode is set before the adapter is attached, and the
        // tags are added after attaching.
        if (item.getPropertyName() == null || item.getPropertyName().size() == 0) {
            flowTagLayout.setVisibility(View.GONE);
        } else {
            flowTagLayout.setVisibility(View.VISIBLE);
            EstateTagAdapter estateTagAdapter = new EstateTagAdapter(mContext, R.layout.estate_tag_property_detail_item);
            flowTagLayout.setTagCheckedMode(0);
            flowTagLayout.setAdapter(estateTagAdapter);
            estateTagAdapter.addAll(item.getPropertyName());
        }

        // The same placeholder resource is passed for both trailing image arguments.
        glideImageloader.displayImage(buildingImg, item.getLogoPicUrl(), false, R.drawable.pic_moren, R.drawable.pic_moren);
    }
}
