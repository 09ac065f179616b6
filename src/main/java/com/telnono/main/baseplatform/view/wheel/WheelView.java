/*
 * Vertical picker that draws the adapter's items as text rows, five rows tall, with the selected
 * item in the middle band between two lines. Dragging changes scrollOffset, and each time it
 * passes half a row the selection moves one step through setCurrentItem, which notifies change
 * listeners. Releasing sets the offset back to 0. Scroll listeners hear once when a drag first
 * moves and once when it ends.
 */
package com.telnono.main.baseplatform.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择 WheelAdapter 中的一项，松手后停在最近的一项
 */
public class WheelView extends View {
    /** 显示的条目数（奇数，中间一项为选中项） */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * Pixel shift of the drawn rows. While dragging it stays within half a row, except at the
     * first or last item where stepping stops and it can grow further; it is 0 at rest.
     */
    private float scrollOffset;
    private float lastY;
    private boolean scrolling;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(0xffdddddd);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Resets the selection without notifying change listeners, unlike setCurrentItem.
        currentItem = 0;
        scrollOffset = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中 index（越界时忽略），变化时通知 OnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        // Selecting the current index also returns early, so listeners hear only real changes.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Row height comes from the real view height, so the five rows always split the view into
     * equal bands.
     */
    private float itemHeight() {
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred height is five rows, each twice the text size. Example: 16 sp at scaledDensity
        // 2 is 32 px, so 320 px.
        int height = (int) (VISIBLE_ITEMS * textPaint.getTextSize() * 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        // VISIBLE_ITEMS / 2 is 2 by integer division, so the selected row is the third band; the
        // two lines mark its top and bottom.
        float centerTop = h * (VISIBLE_ITEMS / 2);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
        if (adapter == null) {
            return;
        }
        // Runs i from -3 to 3, one row past each visible edge, so rows sliding in during a drag
        // are already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            float top = centerTop + i * h + scrollOffset;
            textPaint.setColor(i == 0 ? 0xff333333 : 0xffaaaaaa);
            // Ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline to centre the text in its row.
            float baseline = top + h / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents such as scroll views from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // 拖过半项时换到相邻一项
                float h = itemHeight();
                // Example: row height 60 and offset 70 is past 30, so the offset becomes 10 and
                // the selection moves up one. A fast move can step several times in one event.
                while (scrollOffset > h / 2 && currentItem > 0) {
                    scrollOffset -= h;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -h / 2 && currentItem < adapter.getItemsCount() - 1) {
                    scrollOffset += h;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps back with no animation; the selection stays where the drag left it.
                scrollOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
        }
        // Other actions get the default View handling.
        return super.onTouchEvent(event);
    }
}
