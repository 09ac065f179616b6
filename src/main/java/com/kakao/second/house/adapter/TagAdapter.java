/*
 * Binds a list of strings into a plain adapter, writing each string into the view with id tag
 * inside the layout the caller supplies, so that layout must contain such a view.
 */
package com.kakao.second.house.adapter;

import android.content.Context;

import com.telsarel.broker.R;
import com.dorvono.rxlibui.component.superadapter.baseadapter.CommonBaseAdapter;
import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;

public class TagAdapter extends CommonBaseAdapter<String> {


    public TagAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }


    @Override
    protected void convert(ViewBaseHolder holder, String item, int position) {
        holder.setText(R.id.tag,getItem(position));
    }
}
