/*
 * Shows a list of house type strings in a RecyclerView. A single item delegate accepts every item,
 * so each string is bound into txt_house_type of the item_house_type_adapter layout.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;

import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.MultiItemTypeRecyclerAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

public class HouseTypeFrameAdapter extends MultiItemTypeRecyclerAdapter<String> {

    public HouseTypeFrameAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<String>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_house_type_adapter;
            }

            @Override
            public boolean isForViewType(String str, int position) {
                // Accepting every item means this delegate alone handles all positions.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, String item, int position) {
                holder.setText(R.id.txt_house_type, item);
            }
        });
    }

}
