/*
 * Draws a copy of the current section header over the top of the list once the normal rows have
 * been drawn. On each draw it walks back from the first visible row to the nearest row the adapter
 * marks as pinned. It then builds or reuses that header view and shifts it up when the next header
 * row reaches it. The view, its position and its offset are kept between draws, so the header is
 * rebuilt only when the section changes.
 */
package com.common.support.view.citylist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的 ListView：列表顶部始终画出当前所在分组的标题，
 * 下一个标题顶上来时把它推上去
 */
public class PinnedSectionListView extends ListView {
    private View pinnedView;
    /**
     * Stays -1 until the first header is built, and it decides whether the old view may be passed
     * to getView for reuse.
     */
    private int pinnedPosition = -1;
    private int pinnedOffset;

    /**
     * 适配器说明哪种条目类型是分组标题
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter listAdapter = getAdapter();
        if (!(listAdapter instanceof PinnedSectionListAdapter) || listAdapter.getCount() == 0) {
            return;
        }
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) listAdapter;
        int first = getFirstVisiblePosition();
        int section = first;
        // The walk goes upward because the header may sit above the screen; e.g. first visible row
        // 7 with headers at 0 and 5 gives section 5.
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        if (section < 0) {
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, pinnedPosition >= 0 ? pinnedView : null, this);
            pinnedPosition = section;
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
        // 下一个分组标题顶上来时把当前标题推上去
        pinnedOffset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < adapter.getCount() && isPinned(adapter, position)) {
                int top = getChildAt(i).getTop();
                // Example: header height 40 and the next header's top at 25 give an offset of -15,
                // sliding the pinned header 15 pixels up; a top of 40 or more leaves it in place.
                if (top < pinnedView.getHeight()) {
                    pinnedOffset = top - pinnedView.getHeight();
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
