/*
 * Binds key/value property pairs into RecyclerView rows, with the key in tvKey and the value in
 * tvValue.
 */
package com.kakao.topbroker.adapter;

import android.content.Context;

import com.kakao.topbroker.R;
import com.kakao.topbroker.vo.DemandDetailProperty;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.List;

public class DemandDetailValueAdapter extends CommonRecyclerviewAdapter<DemandDetailProperty> {


    public DemandDetailValueAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public DemandDetailValueAdapter(Context context, int layoutId, List<DemandDetailProperty> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, DemandDetailProperty data, int pos) {
        holder.setText(R.id.tvKey, data.key);
        // When spanString is set, it takes the place of value, but toString turns it into plain
        // text, so any styling spans it carries are not shown.
        if (data.spanString != null) {
            holder.setText(R.id.tvValue, data.spanString.toString());
        } else {
            holder.setText(R.id.tvValue, data.value);
        }
    }
}
