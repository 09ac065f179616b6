/*
 * Checks the scroll offset after every scroll change and calls the listener for the top or bottom
 * edge. It fires on each change while at an edge, not just once.
 */
package com.common.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚到顶部、底部时通知监听者的 ScrollView
 */
public class ScrollViewExt extends ScrollView {
    private IScrollChangedListener scrollViewListener;

    public interface IScrollChangedListener {
        void onScrolledToTop();

        void onScrolledToBottom();
    }

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(IScrollChangedListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener == null || getChildCount() == 0) {
            return;
        }
        // The last child's bottom marks the end of the scrollable content.
        View child = getChildAt(getChildCount() - 1);
        // Top is checked first, so content shorter than the view only ever reports top. With a
        // child bottom of 1500 and a height of 600, an offset of 900 counts as bottom.
        if (t <= 0) {
            scrollViewListener.onScrolledToTop();
        } else if (child.getBottom() - (getHeight() + t) <= 0) {
            scrollViewListener.onScrolledToBottom();
        }
    }
}
