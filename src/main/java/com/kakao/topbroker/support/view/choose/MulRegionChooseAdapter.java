/*
 * Multi-select adapter for ChooseItems. It keeps the chosen ids in its own list and highlights the
 * matching rows on bind. Selection is by id, not by position, and replaceAll never touches the
 * private selects field, so a new list that holds the same ids shows them still selected.
 */
package com.kakao.topbroker.support.view.choose;

import android.content.Context;

import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

public class MulRegionChooseAdapter extends CommonRecyclerviewAdapter<ChooseItem>
{
    /**
     * Null until setSelects gets a non-null list or clickId runs for the first time; every reader
     * checks for null.
     */
    private List<Long> selects;

    public MulRegionChooseAdapter(Context context)
    {
        super(context, R.layout.mul_region_choose_pop_item);
    }

    /**
     * Returns the live list, not a copy, so later taps change what a caller holds, and it may be
     * null.
     */
    public List<Long> getSelects()
    {
        return selects;
    }

    public void setSelects(List<Long> selects)
    {
        // Copies the given list, and a null argument keeps the current selection. It does not
        // redraw by itself.
        if (selects != null)
        {
            this.selects = new ArrayList<>();
            this.selects.addAll(selects);
        }
    }

    /**
     * Toggles one id: with [3, 7], passing 7 gives [3] and passing 9 gives [3, 7, 9]. The Long
     * goes to remove(Object), so it drops that value and not an index.
     */
    public void clickId(Long ids)
    {
        if (this.selects == null)
        {
            this.selects = new ArrayList<>();
        }
        if (selects.contains(ids))
        {
            this.selects.remove(ids);
        } else
        {
            this.selects.add(ids);
        }
        notifyDataSetChanged();
    }

    /**
     * No redraw here; the caller follows with clickId, which does redraw.
     */
    public void removeSelect(Long ids)
    {
        if (this.selects != null && this.selects.contains(ids))
        {
            this.selects.remove(ids);
        }
    }

    public void clearSelect()
    {
        if (this.selects != null)
        {
            this.selects.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewRecycleHolder holder, ChooseItem data, int position)
    {
        if (selects != null && selects.contains(data.getChooseItemId()))
        {
            holder.setTextColor(R.id.tv_region_name, mContext.getResources().getColor(R.color.cl_ff801a));
            holder.setBackgroundColor(R.id.ll_parent, mContext.getResources().getColor(R.color.sys_white));
            holder.setVisible(R.id.img_select, true);
        } else
        {
            holder.setTextColor(R.id.tv_region_name, mContext.getResources().getColor(R.color.sys_grey_1));
            holder.setBackgroundColor(R.id.ll_parent, mContext.getResources().getColor(R.color.sys_head_bg));
            holder.setVisible(R.id.img_select, false);
        }
        holder.setText(R.id.tv_region_name, data.getChooseItemName());
    }
}
