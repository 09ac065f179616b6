/*
 * A RichEditor that shares vertical drags with an enclosing NestedScrollView. A touch down records
 * the finger's Y and stops the parent from intercepting. Each move in onTouchEvent compares the
 * new Y with the last one and, using the editor's scroll offset and the NestedScrollView's
 * remaining scroll, keeps the drag or hands it to the parent. Lifting the finger lets the parent
 * intercept again. Move handling runs only after setScrollView has been called.
 */
package jp.wasabeef.richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * 继承自RichEditor，支持内嵌在可滚动的父布局中
 */
public class ScrollRichEditor extends RichEditor {
    private NestedScrollView scrollView;
    /**
     * Last finger Y, set on down and after each handled move, used to tell drag direction.
     */
    int currentY;

    public ScrollRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child height minus own height, clamped at zero, for example 1200 - 800 = 400; zero without
     * children.
     */
    private int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = this.getChildAt(0);
            scrollRange = Math.max(0, child.getHeight() - getHeight());
        }
        return scrollRange;
    }

    public void scrollToBottom() {
        scrollTo(0, this.computeVerticalScrollRange());
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            currentY = (int) ev.getY();
            setParentScrollAble(false);
            return super.onInterceptTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            setParentScrollAble(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollView != null) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                getMeasuredHeight();
                int scrollY = getScrollY();
                int childY = (int) event.getY();
                // At the editor's top (scrollY 0) a downward drag goes to the parent.
                if (currentY < childY) { //向下滑动
                    if (scrollY > 0) {
                        setParentScrollAble(false);
                    } else {
                        setParentScrollAble(true);
                        return false;
                    }
                } else if (currentY > childY) { //向上滑动
                    // While the parent can still scroll down (2000 - 1000 > 600), it takes the
                    // upward drag.
                    int childHeight = scrollView.getChildAt(0).getHeight();
                    if (childHeight - scrollView.getHeight() > scrollView.getScrollY()) {
                        setParentScrollAble(true);
                        return false;
                    } else {
                        setParentScrollAble(false);
                    }
                }
                // Skipped when the drag is handed off, so currentY stays at the last kept
                // position.
                currentY = childY;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setParentScrollAble(boolean flag) {
        // Inverted, so true lets the parent intercept.
        getParent().requestDisallowInterceptTouchEvent(!flag);
    }
}
