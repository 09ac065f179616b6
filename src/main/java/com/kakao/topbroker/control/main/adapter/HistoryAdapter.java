/*
 * Shows search history strings in a RecyclerView, one row per string in the tv_name view.
 */
package com.kakao.topbroker.control.main.adapter;

import android.content.Context;

import com.kakao.topbroker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 模糊搜索历史记录adapter
 */
public class HistoryAdapter extends CommonRecyclerviewAdapter<String> {
    public HistoryAdapter(Context mContext) {
        super(mContext, R.layout.item_home_blurry_search_history);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, String item, int position) {
		// The string is set as it is, with no trimming or empty check.
		holder.setText(R.id.tv_name,item);
    }
}
