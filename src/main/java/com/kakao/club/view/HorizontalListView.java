/*
 * Lays out one child per adapter item in a horizontal LinearLayout inside a HorizontalScrollView.
 * The DataSetObserver calls populate on every data change; populate reuses children by position as
 * getView's convertView and trims any extras. An invalidation simply empties the row.
 */
package com.kakao.club.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表（帖子详情的点赞头像）：按适配器的数据横向排开，可左右滑动，数据变化时重建
 */
public class HorizontalListView extends HorizontalScrollView {
    /**
     * The single direct child a HorizontalScrollView allows; all item views live inside it.
     */
    private final LinearLayout container;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            container.removeAllViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than this view, which is what makes it
        // scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Unregistering first keeps the old adapter's changes from rebuilding this view later.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    private void populate() {
        // A null adapter gives count 0, so the loop is skipped and the trim below empties the row.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The child at the same index is offered as convertView, or null when the row has
            // fewer children than items.
            android.view.View old = i < container.getChildCount() ? container.getChildAt(i) : null;
            android.view.View view = adapter.getView(i, old, container);
            // A different view returned by getView replaces the old one at index i, which keeps
            // the children in adapter order.
            if (view != old) {
                if (old != null) {
                    container.removeViewAt(i);
                }
                container.addView(view, i);
            }
        }
        // Removes children left from a longer earlier data set: with 5 children and 3 items,
        // indexes 4 then 3 go.
        while (container.getChildCount() > count) {
            container.removeViewAt(container.getChildCount() - 1);
        }
    }
}
