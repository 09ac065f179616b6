/*
 * Shows a list of plain strings in a RecyclerView, one row per item, with the string as the title
 * text.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;

import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class EstateOAAdapter extends MultiItemTypeRecyclerAdapter<String> {

    public EstateOAAdapter(final Context context) {
        super(context);

        addItemViewDelegate(new ItemViewDelegate<String>() {

            @Override
            public boolean isForViewType(String bean, int position) {
                // Every item matches this single delegate, so the whole list shares the
                // item_estate_tourism_oa layout.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, String bean, int position) {
                holder.setText(R.id.tv_title,bean);
            }

            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_estate_tourism_oa;
            }
        });
    }
}
