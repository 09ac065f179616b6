/*
 * Binds each saved search history entry to a RecyclerView row, showing its search text. Taps on
 * the row's remove area are passed to the adapter listener the host has registered. The adapter
 * only reports the remove view's id with the holder, so deleting the entry is left to that
 * listener.
 */
package com.common.control.adapter;

import android.content.Context;
import android.view.View;

import com.common.bean.app.SearchHistoryBean;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telsarel.broker.R;
import com.dorvono.rxlibui.component.superadapter.recyclerview.CommonRecyclerviewAdapter;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

/**
 * 历史搜索 适配器
 */
public class SearchHistoryAdapter extends CommonRecyclerviewAdapter<SearchHistoryBean> {
    public SearchHistoryAdapter(Context mContext) {
        super(mContext, R.layout.search_history_body);
    }

    @Override
    protected void convert(ViewRecycleHolder holder, SearchHistoryBean data, int position) {
        holder.setText(R.id.tv_history, data.getSearchBody());
        holder.getView(R.id.rl_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the adapter's own handling.
                VdsAgent.onClick(this, v);
                // When no listener is set, a tap on remove does nothing.
                if (getAdapterListener() != null) {
                    getAdapterListener().onclick(R.id.rl_remove, holder);
                }
            }
        });
    }
}
