/*
 * Binds tag strings to rows of the item_second_house_tag layout, writing each string into its
 * tv_tag text view, while the base adapter supplies the list handling and the view holders.
 */
package com.kakao.topbroker.control.secondhouse.fragment;

import android.content.Context;

import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.superadapter.baseadapter.CommonBaseAdapter;
import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;

/**
 * 二手房信息标签适配器
 **/

public class TagAdapter extends CommonBaseAdapter<String> {

    public TagAdapter(Context context) {
        super(context, R.layout.item_second_house_tag);
    }

    @Override
    protected void convert(ViewBaseHolder viewHolder, String item, int position) {
        viewHolder.setText(R.id.tv_tag,item);
    }
}
