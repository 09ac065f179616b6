/*
 * Binds each NewBuildingBean in a recycler list to one row of the item_all_build_3 layout. The
 * base adapter calls convert for each row it binds, and convert fills in the name, cooperation
 * text, sale-status tag, commission, average price, region, property tags and logo, in that order.
 * Whether the commission label shows depends on the item and also on the login and shop-binding
 * state read from AbUserCenter at bind time. The Context passed to the constructor is kept for
 * string lookups and is also used to build the image loader.
 */
package com.kakao.topbroker.control.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.support.utils.AbUserCenter;
import com.common.support.utils.KKGlideImageLoader;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.building.NewBuildingBean;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 所有楼盘列表adapter
 */
@Deprecated
public class AllBuildItemAdapter_3 extends CommonRecyclerviewAdapter<NewBuildingBean> {

    private Context context;
    private KKGlideImageLoader kkGlideImageLoader;

    public AllBuildItemAdapter_3(Context context) {
        super(context, R.layout.item_all_build_3);
        this.context = context;
        // The cast requires the Context to be an Activity; any other Context throws
        // ClassCastException when the adapter is created.
        kkGlideImageLoader = new KKGlideImageLoader((Activity) context);
    }

    /**
     * Called once per row bind with that row's item; pos is not used.
     */
    @Override
    protected void convert(ViewRecycleHolder holder, NewBuildingBean newBuildingBean, int pos) {

        ImageView ivPic = holder.getView(R.id.iv_building_pic);
        TextView tvSaleStatus = holder.getView(R.id.all_building_tag_item);
        TextView tvBuildingName = holder.getView(R.id.tv_building_name);

        TextView tvRegion = holder.getView(R.id.tv_region);
        TextView tvTag = holder.getView(R.id.tv_tag);
        TextView tvCommissionLabel = holder.getView(R.id.tv_commission_label);
        TextView tvCommission = holder.getView(R.id.tv_commission); //佣金
        TextView tvAvgPrice = holder.getView(R.id.tv_avg_price);  //均价
        TextView tvCompany = holder.getView(R.id.tv_company);  //合作公司
        TextView tvCompanyTag = holder.getView(R.id.tv_company_tag);  //合作公司

        tvBuildingName.setText(newBuildingBean.getBuildingName());

        /*
        合作公司不为空时
        1、不显示合作标签；
        2、显示其中一个合作公司
        合作类型为（0无合作，1标准城） 不为空时
        1、类型为无合作，需要显示其中一个合作公司
        2、类型为标准城，显示标准城
        */

        if (newBuildingBean.isAgentDeveloper()) {
            // Agent-developer items show the developer name directly, and this check takes
            // precedence over the building-type checks below.
            tvCompany.setText(newBuildingBean.getAgentSellDeveloper());
            tvCompanyTag.setVisibility(View.GONE);
        } else if (newBuildingBean.getBuildingType() == 0) {
            //无合作、但是其他公司合作
            if (!TextUtils.isEmpty(newBuildingBean.getAgentSellDeveloper())) {
                // Type 0 with a non-empty agent developer name shows the "cooperates with others"
                // string, not the name itself.
                tvCompany.setText(context.getString(R.string.txt_building_cooperation_others));
                tvCompanyTag.setVisibility(View.GONE);
            } else {  //无合作
                tvCompany.setText(context.getString(R.string.txt_building_cooperation_no));
                tvCompanyTag.setVisibility(View.GONE);
            }
        } else if (newBuildingBean.getBuildingType() == 1) {  //合作
            // Only type 1 shows the cooperation tag; a non-agent item with any type other than 0
            // or 1 leaves both views as they were.
            tvCompany.setText(context.getString(R.string.txt_building_cooperation));
            tvCompanyTag.setVisibility(View.VISIBLE);
        }


        String sell_status = newBuildingBean.getSellStatus();
        // Putting the constant first in equals sends a null status to the else branch, which hides
        // the tag; matching is exact and case-sensitive.
        if ("toSale".equals(sell_status)) {
            tvSaleStatus.setVisibility(View.VISIBLE);
            tvSaleStatus.setText(context.getString(R.string.txt_new_build_status_to_sale));
            tvSaleStatus.setBackgroundResource(R.color.color_74c348);
        } else if ("onSale".equals(sell_status)) {
            tvSaleStatus.setVisibility(View.VISIBLE);
            tvSaleStatus.setText(context.getString(R.string.txt_new_build_status_on_sale));
            tvSaleStatus.setBackgroundResource(R.color.color_0091e8);
        } else if ("sellOut".equals(sell_status)) {
            tvSaleStatus.setVisibility(View.VISIBLE);
            tvSaleStatus.setText(context.getString(R.string.txt_new_build_status_sale_out));
            tvSaleStatus.setBackgroundResource(R.color.cl_999999);
        } else {
            tvSaleStatus.setVisibility(View.GONE);
        }

        String commission = newBuildingBean.getCommission();
        // Both "0%" and empty count as no commission, and the text is then replaced by the
        // no-commission string in grey; for example "3%" keeps its value in red with the label
        // shown.
        if (!"0%".equals(commission) && !TextUtils.isEmpty(commission)) {
            tvCommissionLabel.setVisibility(View.VISIBLE);
            tvCommission.setTextColor(mContext.getResources().getColor(R.color.sys_red));
        } else {
            commission = BaseLibConfig.getString(R.string.txt_no_yong);
            tvCommissionLabel.setVisibility(View.GONE);
            tvCommission.setTextColor(mContext.getResources().getColor(R.color.cl_999999));
        }

        //佣金模块处理
        AbCommissionUtils.showCommissionDefault(tvCommission, tvCommissionLabel, commission);
        // This runs after showCommissionDefault, so it decides the label's final visibility: the
        // label shows only when the user is logged in, is bound to a shop, and the commission is
        // not the no-commission string; every other path hides it.
        if (AbUserCenter.getLoginTag()) {
            if (AbUserCenter.isBrokerBindShop()) {
                if (BaseLibConfig.getString(R.string.txt_no_yong).equals(commission)) {
                    tvCommissionLabel.setVisibility(View.GONE);
                } else {
                    tvCommissionLabel.setVisibility(View.VISIBLE);
                }
            } else {
                tvCommissionLabel.setVisibility(View.GONE);
            }
        } else {
            tvCommissionLabel.setVisibility(View.GONE);
        }


        // The click handler is attached only when isHandleClick is true at bind time; otherwise
        // this bind leaves the view's listener unchanged.
        if (AbCommissionUtils.isHandleClick()) {
            AbViewUtil.setOnclickLis(holder.getView(R.id.tv_commission), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    AbCommissionUtils.handleCommission(mContext);
                }
            });
        }

        // intValue drops the fraction, so an average of 12345.8 shows as 均价12345元/㎡.
        tvAvgPrice.setText("均价" + newBuildingBean.getAvgPriceValue().intValue() + "元/㎡");

        String region = "";
        // Joins city and district with "-" when both are present, otherwise uses whichever one
        // exists; with neither, region stays empty. For example, city A and district B give "A-B",
        // which is then shown with two trailing spaces.
        if (!AbStringUtils.isNull(newBuildingBean.getBuildingCityName())
                && !AbStringUtils.isNull(newBuildingBean.getDistrictName())) {
            region = newBuildingBean.getBuildingCityName() + "-" + newBuildingBean.getDistrictName();
        } else if (AbStringUtils.isNull(newBuildingBean.getBuildingCityName())
                && !AbStringUtils.isNull(newBuildingBean.getDistrictName())) {
            region = newBuildingBean.getDistrictName();
        } else if (!AbStringUtils.isNull(newBuildingBean.getBuildingCityName())
                && AbStringUtils.isNull(newBuildingBean.getDistrictName())) {
            region = newBuildingBean.getBuildingCityName();
        }
        tvRegion.setText(TextUtils.isEmpty(region) ? "" : region + "  ");

        // Tags are joined with " | " placed only between entries, so ["住宅","商铺"] becomes "住宅 |
        // 商铺"; a null or empty list hides the view.
        if (newBuildingBean.getPropertyName() != null && newBuildingBean.getPropertyName().size() != 0) {
            tvTag.setVisibility(View.VISIBLE);
            String str = "";
            for (String str1 : newBuildingBean.getPropertyName()) {
                if (!TextUtils.isEmpty(str)) {
                    str = str + " | ";
                }
                str = str + str1;
            }
            tvTag.setText(str);
        } else {
            tvTag.setVisibility(View.GONE);
        }


        // The same default drawable is used as both the placeholder and the load-failure image.
        kkGlideImageLoader.displayImage(ivPic, newBuildingBean.getLogoPicUrl(), false, R.drawable.pic_moren, R.drawable.pic_moren);
    }
}
