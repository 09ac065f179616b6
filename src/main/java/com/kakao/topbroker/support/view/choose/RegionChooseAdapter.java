/*
 * Single-select adapter that stores the chosen id and paints that row in the selected colors and
 * every other row in the normal ones. Background colors come from the constructor, while text
 * colors come from resources.
 */
package com.kakao.topbroker.support.view.choose;

import android.content.Context;

import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class RegionChooseAdapter extends CommonRecyclerviewAdapter<ChooseItem>
{
    /**
     * Null means nothing is chosen; on bind it is compared by value with each item's id.
     */
    private Long select;
    private int normalColor;
    private int selectColor;

    public RegionChooseAdapter(Context context, int normalColor, int selectColor)
    {
        super(context, R.layout.region_choose_pop_item);
        this.normalColor = normalColor;
        this.selectColor = selectColor;
    }

    public Long getSelect()
    {
        return select;
    }

    /**
     * Searches the current data in order for the stored id, and returns null if nothing is chosen
     * or the id is no longer listed.
     */
    public ChooseItem getSelectItem()
    {
        if (this.select == null)
        {
            return null;
        }

        for (ChooseItem region : getDatas())
        {
            if (region.getChooseItemId() == this.select)
            {
                return region;
            }
        }
        return null;
    }

    /**
     * Returns whether the selection changed, and redraws only then. From null it always accepts,
     * even null again. Otherwise the same id returns false, so tapping the chosen row again does
     * nothing, while null clears the selection and returns true.
     */
    public boolean setSelect(Long select)
    {
        if (this.select == null)
        {

        } else
        {
            if (this.select.equals(select))
            {
                return false;
            }
        }
        this.select = select;
        notifyDataSetChanged();
        return true;
    }

    public void clearSelect()
    {
        this.select = null;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewRecycleHolder holder, ChooseItem item, int position)
    {
        if (select == null)
        {
            holder.setTextColor(R.id.tv_region_name, mContext.getResources().getColor(R.color.sys_grey_1));
            holder.setBackgroundColor(R.id.ll_parent, normalColor);

        } else
        {
            // select is unboxed here, which is why the null case is handled first.
            if (item.getChooseItemId() == select)
            {
                holder.setTextColor(R.id.tv_region_name, mContext.getResources().getColor(R.color.cl_ff801a));
                holder.setBackgroundColor(R.id.ll_parent, selectColor);
            } else
            {
                holder.setTextColor(R.id.tv_region_name, mContext.getResources().getColor(R.color.sys_grey_1));
                holder.setBackgroundColor(R.id.ll_parent, normalColor);
            }
        }

        holder.setText(R.id.tv_region_name, item.getChooseItemName());
    }
}
