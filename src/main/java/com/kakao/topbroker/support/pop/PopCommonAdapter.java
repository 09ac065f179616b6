/*
 * Binds strings as tag-style labels in a grid, drawing each one orange with a selected background
 * when it appears in the select list and grey otherwise. The list is shared by reference with the
 * popups that use this adapter, which change it on clicks and then call notifyDataSetChanged.
 */
package com.kakao.topbroker.support.pop;

import android.content.Context;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.ArrayList;
import java.util.List;

public class PopCommonAdapter extends CommonRecyclerviewAdapter<String> {

    private List<String> select = new ArrayList<>();

    public PopCommonAdapter(Context context) {
        super(context, R.layout.common_recycle_view_pop_item);
    }

    /**
     * Never returns null: a null list set through setSelect is replaced with a new empty one on
     * the next read.
     */
    public List<String> getSelect() {
        if(select == null) {
            select = new ArrayList<>();
        }
        return select;
    }

    public void setSelect(List<String> select) {
        // Stores the caller's list itself, so later changes by either side show up in the other.
        this.select = select;
    }

    @Override
    protected void convert(ViewRecycleHolder holder, String item, int position) {
        TextView textView = holder.getView(R.id.tag);
        textView.setText(item);

        // Matching is by equals, so equal strings in the data are highlighted together.
        if(select != null && select.contains(item)) {
            textView.setTextColor(mContext.getResources().getColor(R.color.sys_orange));
            textView.setBackgroundResource(R.drawable.bg_tag_selected);
        }else {
            textView.setTextColor(mContext.getResources().getColor(R.color.sys_grey));
            textView.setBackgroundResource(R.drawable.bg_tag_normal);
        }
    }
}
