/*
 * Binds filter categories, each row showing the category name above a nested three-column grid of
 * tags run by an ItemSelectTagAdapter. The nested adapter and its click handling are built once
 * per row view and reused when the row is recycled, and every bind refills it with the current
 * category's tags. Tapping a tag makes it the only checked tag in its category by rewriting every
 * tag's localCheck flag.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.building.SelectFilterBean;
import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;
import com.dorvono.rxlibui.component.recycleviewhelp.RecyclerBuild;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 二手房筛选标签
 */
public class SelectTagAdapter extends CommonRecyclerviewAdapter<SelectFilterBean> {

    public SelectTagAdapter(Context context) {
        super(context, R.layout.item_tag_select_more_parent);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, SelectFilterBean item, int pos) {

        ((TextView) holder.getView(R.id.tv_label)).setText(item.getCategoryName());

        ItemSelectTagAdapter itemSelectTagAdapter;
        RecyclerView recyclerView;

        recyclerView=holder.getView(R.id.recycler_view);
        // A recycled row already carries its ItemSelectTagAdapter, so it is reused instead of
        // rebuilding the grid layout and click listener on every bind.
        if(recyclerView.getAdapter()!=null && (recyclerView.getAdapter() instanceof ItemSelectTagAdapter)){
            itemSelectTagAdapter=(ItemSelectTagAdapter)recyclerView.getAdapter();
        }else{
            final ItemSelectTagAdapter tagAdapter=new ItemSelectTagAdapter(mContext);

            RecyclerBuild recyclerBuild=new RecyclerBuild(recyclerView);
            // Three columns, non-scrolling, so the grid sizes to its tags inside the outer list.
            recyclerBuild.setGridLayoutNoScroll(3).bindAdapter(tagAdapter,true)
                    .setOnItemClickLis(new RecyclerAdapterWithHF.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                            // Taps outside the adapter's range, such as -1, are ignored.
                            if (position >= 0 && position< tagAdapter.getItemCount()) {
                                // Single choice: tapping index 2 of 5 tags leaves only index 2
                                // checked and clears the other four.
                                for (int i = 0; i < tagAdapter.getItemCount(); i++) {
                                    //单选处理
                                    if (i == position) {
                                        tagAdapter.getItem(i).setLocalCheck(true);

                                    } else {
                                        tagAdapter.getItem(i).setLocalCheck(false);
                                    }
                                }
                                tagAdapter.notifyDataSetChanged();
                            }

                        }
                    });
            itemSelectTagAdapter=tagAdapter;
        }
        // Runs on every bind, so a reused nested adapter always shows the current category's tags;
        // checked state lives on the tag objects themselves.
        itemSelectTagAdapter.replaceAll(item.getFilterCategoryDTOList());
    }
}
