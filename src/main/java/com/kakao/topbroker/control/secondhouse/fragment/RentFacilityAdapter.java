/*
 * Binds each SearchCondition into a facility cell, loading its icon and label. Cells whose item is
 * in the externally supplied select list are drawn fully opaque and all others are dimmed to 0.2
 * alpha, so the grid shows which facilities are chosen.
 */
package com.kakao.topbroker.control.secondhouse.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.common.support.utils.AbImageDisplay;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.version6.SearchCondition;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.List;

/**
 * Description:<br>
 * 租赁配置性adapter
 */
public class RentFacilityAdapter extends CommonRecyclerviewAdapter<SearchCondition>
{
    public RentFacilityAdapter(Context ctx) {
        super(ctx, R.layout.item_rent_facility);
    }

    /**
     * Chosen items are matched with List.contains, so they are compared by equals; null means
     * nothing is selected and every cell is dimmed.
     */
    private List<SearchCondition> select;

    public List<SearchCondition> getSelect() {
        return select;
    }

    public void setSelect(List<SearchCondition> select) {
        this.select = select;
    }

    @Override
    protected void convert(ViewRecycleHolder holder, SearchCondition item, int position) {

        View llContent = holder.getView(R.id.ll_content);
        ImageView imageView = holder.getView(R.id.img_icon);
        AbImageDisplay.displayImage(item.getIcon(),imageView);
        holder.setText(R.id.tv_label,item.getItemLabel());
        // Only the content container's alpha changes, so unselected cells still show their icon
        // and label, only faded.
        if (select != null && select.contains(item)) {
            llContent.setAlpha(1F);
        } else {
            llContent.setAlpha(0.2F);
        }
    }
}
