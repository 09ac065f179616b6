/*
 * Frame container that holds at most one child at a time and swaps it whenever setView is given a
 * different view.
 */
package com.dorvono.rxlibui.component.pullrefresh.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 只显示一个子 View 的容器，setView 换掉当前显示的
 */
public class SimpleViewSwithcer extends FrameLayout
{
    public SimpleViewSwithcer(Context context)
    {
        super(context);
    }

    public SimpleViewSwithcer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setView(View view)
    {
        // The view is already the only child, so nothing is removed or re-added.
        if (getChildCount() == 1 && getChildAt(0) == view)
        {
            return;
        }
        removeAllViews();
        // A view can have only one parent, and addView throws while it is still attached
        // elsewhere, so it is detached first.
        if (view.getParent() instanceof ViewGroup)
        {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }
}
