/*
 * ListView that shows each section's header above that section's first row and keeps the current
 * section's header pinned at the top while scrolling. setAdapter wraps the sectioned adapter so
 * that each row becomes a vertical layout of header plus item, with the header hidden except on a
 * section's first row. dispatchDraw then paints a separately reused header view over the children,
 * and pushes it up as the next section's header arrives. A scroll listener set in the constructor
 * reports when the first or last row comes into view.
 */
package com.kakao.finance.view.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 分组头列表：每组第一行上方显示组头，滚动时当前组的头停在顶部；
 * 滚到第一行、最后一行出现时回调（下拉刷新、加载更多）
 */
public class StickyListHeadersListView extends ListView {

    public interface OnFirstItemVisibleListener {
        void onFirstItemVisible();
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * The unwrapped adapter is kept because header ids, section starts and the pinned header all
     * come from it.
     */
    private StickyListHeadersAdapter adapter;
    private boolean areHeadersSticky = true;
    /**
     * Reused header view drawn over the list. It is never added as a child; it is only measured,
     * laid out and drawn by hand.
     */
    private View stickyHeader;
    private OnFirstItemVisibleListener onFirstItemVisibleListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    /** 上次滚动时第一行/最后一行是否可见，null 表示还没滚动过；只在由不可见变为可见时回调 */
    private Boolean firstVisible;
    private Boolean lastVisible;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installed through super, so calling setOnScrollListener on this view would replace it
        // and stop the first and last callbacks.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no adapter, no rows or no visible children there is nothing to report, and
                // the previous state is kept.
                if (adapter == null || adapter.getCount() == 0 || visibleItemCount == 0) {
                    return;
                }
                // The first row counts as visible only when it is fully shown, with its top at or
                // below the top padding.
                boolean first = firstVisibleItem == 0 && getChildAt(0).getTop() >= getPaddingTop();
                // These positions include list header views, so their count is added; e.g. with 1
                // header view and 10 rows, first plus visible must reach 11.
                boolean last = firstVisibleItem + visibleItemCount >= adapter.getCount() + getHeaderViewsCount();
                // Callbacks fire only on a change from not visible to visible. The first scroll
                // after setAdapter only records the state, so a list that fits on one screen never
                // reports.
                if (firstVisible != null && first && !firstVisible && onFirstItemVisibleListener != null) {
                    onFirstItemVisibleListener.onFirstItemVisible();
                }
                if (lastVisible != null && last && !lastVisible && onLastItemVisibleListener != null) {
                    onLastItemVisibleListener.onLastItemVisible();
                }
                firstVisible = first;
                lastVisible = last;
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        this.adapter = adapter;
        // Dropping the old header keeps a view from the previous adapter from being passed back as
        // convertView. The null states make the next scroll a fresh baseline.
        stickyHeader = null;
        firstVisible = null;
        lastVisible = null;
        super.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        this.areHeadersSticky = areHeadersSticky;
        invalidate();
    }

    public void setOnFirstItemVisibleListener(OnFirstItemVisibleListener listener) {
        this.onFirstItemVisibleListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.onLastItemVisibleListener = listener;
    }

    private boolean startsSection(int position) {
        // A section starts at row 0 or wherever the header id differs from the row before; ids 5,
        // 5, 7, 5 give starts at rows 0, 2 and 3.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the pinned header paints over them.
        super.dispatchDraw(canvas);
        // Converts the first visible list position to an adapter position. A negative value means
        // a list header view is at the top, and no pinned header is drawn.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (!areHeadersSticky || adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        stickyHeader = adapter.getHeaderView(position, stickyHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The width matches the list's inner width exactly, and the height is whatever the header
        // asks for.
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());
        // 下一组的头顶上来时把当前的头推上去
        int offset = 0;
        if (getChildCount() > 1 && position + 1 < adapter.getCount() && startsSection(position + 1)) {
            // Example: a 40px header with top padding 0 and the next row's top at 30 gives an
            // offset of -10, sliding the pinned header 10px up. With the next row's top at 60 or
            // more, the offset stays 0.
            offset = Math.min(0, getChildAt(1).getTop() - getPaddingTop() - stickyHeader.getMeasuredHeight());
        }
        // Save and restore keep the translation from affecting any later drawing.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * 每行是一个竖排的 LinearLayout：组头（只在每组第一行显示）加上原来的行
     */
    private class WrapperAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter delegate;

        WrapperAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return delegate.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            // Every row is a LinearLayout, but the delegate's view types are passed on so that a
            // recycled row holds an item view of the matching type.
            return delegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the delegate, so the delegate's data change notices reach
            // the list.
            delegate.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            delegate.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View oldHeader = null;
            View oldItem = null;
            // Only rows built by this wrapper instance are reused; the tag check rejects views
            // made for another adapter.
            if (convertView instanceof LinearLayout && convertView.getTag() == WrapperAdapter.this) {
                row = (LinearLayout) convertView;
                oldHeader = row.getChildAt(0);
                oldItem = row.getChildAt(1);
                // The old header and item are detached first, so they can be passed back as
                // convertView and re-added without already having a parent.
                row.removeAllViews();
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setTag(WrapperAdapter.this);
            }
            View header = delegate.getHeaderView(position, oldHeader, row);
            // Every row carries a header, shown only where a section starts; GONE takes up no
            // space.
            header.setVisibility(startsSection(position) ? View.VISIBLE : View.GONE);
            row.addView(header);
            row.addView(delegate.getView(position, oldItem, row));
            return row;
        }
    }
}
