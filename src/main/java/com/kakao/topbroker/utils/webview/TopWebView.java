/*
 * A WebView whose scrolling can be switched off: while the flag is false, overScrollBy, scrollTo
 * and computeScroll all skip the base behaviour, so neither programmatic moves nor scroll
 * animations change the position.
 */
package com.kakao.topbroker.utils.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Des:自定义控件Widget定制一个WebView，提供禁用滑动的功能。
 *
 */
public class TopWebView extends WebView {
    /**
     * Scrolling stays on until setScrollEnabled(false) is called.
     */
    private boolean scrollEnabled = true;

    public TopWebView(Context context) {
        super(context);
    }

    public TopWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (scrollEnabled) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                    isTouchEvent);
        }

        // Reports that no overscroll clamping happened, without moving the view.
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        // Skipping the base call keeps scroll animations from updating the position.
        if (scrollEnabled) {
            super.computeScroll();
        }
    }

    /**
     * set scrollEnabled
     *
     * @param flag false means disable the scroll
     */
    public void setScrollEnabled(boolean flag) {
        // Takes effect on the next scroll call; the current position is left as it is.
        this.scrollEnabled = flag;
    }
}
