/*
 * ScrollView that passes every scroll change, after the platform handling, to one optional
 * listener. It sends the current and previous scroll positions and the view itself, so one
 * listener can serve several views.
 */
package com.dorvono.rxlibui.component.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置报给监听者的 ScrollView（用于标题栏随滚动渐变）
 */
public class GradationScrollView extends ScrollView
{
    private ScrollViewListener mScrollViewListener;

    public GradationScrollView(Context context)
    {
        super(context);
    }

    public GradationScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null turns reporting off.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener)
    {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null)
        {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener
    {
        void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
