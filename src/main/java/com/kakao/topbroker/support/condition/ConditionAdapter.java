/*
 * Renders each condition as a tag in a grid cell. A tag is styled as selected or unselected by
 * whether its id is in the selects list. The owning popup or row adapter supplies that list
 * through setSelects. That list is usually the one a MulConditionBean keeps, so toggles made on
 * the bean appear once the adapter is refreshed.
 */
package com.kakao.topbroker.support.condition;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

public class ConditionAdapter extends CommonRecyclerviewAdapter<ConditionBean> {

    public ConditionAdapter(Context context) {
        super(context, R.layout.item_tag_select_more);
    }

    /**
     * Ids of the selected conditions. setSelects may replace this with null, and convert then
     * treats nothing as selected.
     */
    private List<Integer> selects = new ArrayList<>();

    /**
     * Recreates an empty list when the field is null, so callers such as the clear button can call
     * clear() on the result without a null check.
     */
    public List<Integer> getSelects() {
        if (selects == null)
            selects = new ArrayList<>();
        return selects;
    }

    public void setSelects(List<Integer> selects) {
        this.selects = selects;
    }

    @Override
    protected void convert(ViewRecycleHolder holder, ConditionBean bean, int position) {
        // Both branches set the text, icon, boldness, background and colour, because holders are
        // recycled. For example, with selects [3, 7] a bean with id 7 gets the visible check icon,
        // bold orange text and the selected background. A reused holder later bound to id 4 must
        // have all of that undone.
        if (selects != null && selects.contains(bean.getId())) {
            holder.getView(R.id.img_select).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tag)).getPaint().setFakeBoldText(true);

            holder.setText(R.id.tag, bean.getDisplayName());
            holder.getView(R.id.ll_tag).setBackgroundResource(R.drawable.bg_tag_selected);
            ((TextView) holder.getView(R.id.tag)).setTextColor(mContext.getResources().getColor(R.color.sys_orange));
        } else {
            holder.setText(R.id.tag, bean.getDisplayName());
            holder.getView(R.id.img_select).setVisibility(View.GONE);
            ((TextView) holder.getView(R.id.tag)).getPaint().setFakeBoldText(false);
            holder.getView(R.id.ll_tag).setBackgroundResource(R.drawable.bg_tag_normal);
            ((TextView) holder.getView(R.id.tag)).setTextColor(mContext.getResources().getColor(R.color.cl_666666));
        }
    }

}
