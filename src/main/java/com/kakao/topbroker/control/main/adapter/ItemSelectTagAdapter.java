/*
 * Adapter for FilterCategoryDTOListBean tags. Each tag is styled from its isLocalCheck flag alone.
 * When the flag is true, the tag gets bold text, the sys_orange color, a visible select icon and
 * the selected background. When it is false, it gets normal text, cl_666666, a hidden icon and the
 * normal background. This adapter does not change the flag; callers change it and refresh.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.building.FilterCategoryDTOListBean;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 二手房筛选标签：一个分类下的标签，选中项加粗、橙色
 */
public class ItemSelectTagAdapter extends CommonRecyclerviewAdapter<FilterCategoryDTOListBean> {

    public ItemSelectTagAdapter(Context context) {
        super(context, R.layout.item_tag_select_more);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, FilterCategoryDTOListBean item, int position) {
        TextView tag = holder.getView(R.id.tag);
        tag.setText(item.getCategoryName());
        // Every styling call sets both states. Rows are recycled, so a style applied for a checked
        // tag would otherwise stay on an unchecked one.
        tag.getPaint().setFakeBoldText(item.isLocalCheck());
        tag.setTextColor(mContext.getResources().getColor(item.isLocalCheck() ? R.color.sys_orange : R.color.cl_666666));
        // GONE rather than INVISIBLE, so the icon takes up no space when the tag is unchecked.
        holder.getView(R.id.img_select).setVisibility(item.isLocalCheck() ? View.VISIBLE : View.GONE);
        holder.getView(R.id.ll_tag).setBackgroundResource(item.isLocalCheck() ? R.drawable.bg_tag_selected : R.drawable.bg_tag_normal);
    }
}
