/*
 * Binds each building into a row of the selectable recommend-buildings list: name, region label,
 * property tag, commission, average price or an on-sale fallback, a checked or unchecked icon, and
 * a developer label. A selection list handed in from outside controls dimming. Rows whose
 * agent-developer flag differs from the first selected building's flag are drawn at half opacity.
 */
package com.kakao.topbroker.control.recommend.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.BuildingBasicDTO;
import com.kakao.topbroker.support.utils.AbCommissionUtils;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbStringUtils;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.List;

public class SelectRecommendBuildingsAdapter extends CommonRecyclerviewAdapter<BuildingBasicDTO> {

    /**
     * Buildings currently selected, supplied through setSelectList. Only its first entry is ever
     * read, to compare agent-developer flags.
     */
    private List<BuildingBasicDTO> selectList;

    public SelectRecommendBuildingsAdapter(Context context) {
        super(context, R.layout.item_selected_recommend_buildings);
    }

    public void setSelectList(List<BuildingBasicDTO> selectList) {
        this.selectList = selectList;
    }

    @Override
    protected void convert(ViewRecycleHolder holder, BuildingBasicDTO bean, int position) {
        holder.setText(R.id.tv_building_name, AbStringUtils.nullOrString(bean.getBuildingName()));
        // Joins city and plate with a dash when both are present and uses whichever one exists
        // otherwise, e.g. city "A" and plate "B" gives "A-B". When both are missing the region
        // stays empty.
        String region = "";
        if (!AbStringUtils.isNull(bean.getBuildingCityName()) && !AbStringUtils.isNull(bean.getPlate())) {
            region = bean.getBuildingCityName() + "-" + bean.getPlate();
        } else if (AbStringUtils.isNull(bean.getBuildingCityName()) && !AbStringUtils.isNull(bean.getPlate())) {
            region = bean.getPlate();
        } else if (!AbStringUtils.isNull(bean.getBuildingCityName()) && AbStringUtils.isNull(bean.getPlate())) {
            region = bean.getBuildingCityName();
        }

        // A non-empty region gets two trailing spaces to separate it from the next text, while an
        // empty region sets blank text.
        holder.setText(R.id.tv_region, TextUtils.isEmpty(region) ? "" : region + "  ");
        holder.setText(R.id.tv_tag, AbStringUtils.nullOrString(bean.getPropertyName()));
        holder.setText(R.id.tv_commission, AbStringUtils.nullOrString(bean.getCommission()));


        //均价
        if (bean.getAvgPriceValue() > 0) {
            String avgPrice = AbCommissionUtils.getAvgPrice(bean.getAvgPriceValue(), bean.getAvgPriceUnit());
            holder.setText(R.id.tv_avg_price, "均价" + avgPrice);
        } else {
            holder.setText(R.id.tv_avg_price, BaseLibConfig.getString(R.string.tb_on_sale));
        }

        // The icon reflects the item's own selected flag, not membership in selectList.
        if (bean.isSelected()) {
            holder.setImageResource(R.id.iv_select, R.drawable.ico_yes);
        } else {
            holder.setImageResource(R.id.iv_select, R.drawable.ico_on);
        }
        holder.getView(R.id.rl_building_info).setAlpha(alpha(bean) ? 0.5f : 1.0f);
        // Agent-developer rows show their selling developer and hide the company tag; other rows
        // show the cooperation text with the tag visible.
        if (bean.isAgentDeveloper()) {
            holder.setText(R.id.tv_company, bean.getAgentSellDeveloper());
            holder.setVisible(R.id.tv_company_tag, false);
        } else {
            holder.setText(R.id.tv_company, mContext.getString(R.string.txt_building_cooperation));
            holder.setVisible(R.id.tv_company_tag, true);
        }

    }

    /**
     * Returns true only when the selection is non-empty and its first entry's agent-developer flag
     * differs from this row's flag, so a null or empty selection never dims. For example, if the
     * first selected building is an agent-developer and this row is not, the result is true and
     * the row gets alpha 0.5.
     */
    private boolean alpha(BuildingBasicDTO bean) {
        return selectList != null && selectList.size() > 0 && selectList.get(0).isAgentDeveloper() != bean.isAgentDeveloper();
    }
}
