/*
 * View helpers: an unchecked-cast finder, null-tolerant click and text setters, a click wrapper
 * that drops repeat clicks within an interval, and a measure pass that sizes a ListView to its
 * content so it can sit inside a scrolling parent.
 */
package com.dorvono.dorvono.utils;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * View 小工具：查找、点击监听（可防重复点击）、ListView 撑开高度
 */
public class AbViewUtil
{
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id)
    {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return (T) parent.findViewById(id);
    }

    public static void setOnclickLis(View view, View.OnClickListener listener)
    {
        if (view != null)
        {
            view.setOnClickListener(listener);
        }
    }

    /** intervalMillis 内的重复点击被忽略 */
    public static void setOnclickLis(View view, final long intervalMillis, final View.OnClickListener listener)
    {
        if (view == null)
        {
            return;
        }
        view.setOnClickListener(new View.OnClickListener()
        {
            private long lastClick = -1;

            @Override
            public void onClick(View v)
            {
                long now = SystemClock.elapsedRealtime();
                // elapsedRealtime is not affected by wall-clock changes, and the first click
                // always passes. With 500 ms, clicks at 0, 300 and 600 ms fire only at 0 and 600,
                // because ignored clicks do not move lastClick.
                if (lastClick >= 0 && now - lastClick < intervalMillis)
                {
                    return;
                }
                lastClick = now;
                listener.onClick(v);
            }
        });
    }

    /** null 显示为空 */
    public static void setTextView(TextView textView, String text)
    {
        if (textView != null)
        {
            textView.setText(text == null ? "" : text);
        }
    }

    public static int dip2px(int dip)
    {
        return AbScreenUtil.dip2px(dip);
    }

    /**
     * 嵌在滚动布局里的 ListView：高度设为全部条目（maxCount > 0 时最多 maxCount 条）高度之和加上 extraHeight
     */
    public static void setAbsListViewHeight(ListView listView, int maxCount, int extraHeight)
    {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
        {
            return;
        }
        int count = maxCount > 0 ? Math.min(maxCount, adapter.getCount()) : adapter.getCount();
        // Items are measured with the list's current width as a maximum. Before layout the width
        // is 0, so the width is left unbounded.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, listView.getWidth()), listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < count; i++)
        {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items, hence count minus one. Three 100-pixel items with a
        // 2-pixel divider and no extra height give 300 + 4 = 304.
        params.height = total + listView.getDividerHeight() * Math.max(0, count - 1) + extraHeight;
        listView.setLayoutParams(params);
    }
}
