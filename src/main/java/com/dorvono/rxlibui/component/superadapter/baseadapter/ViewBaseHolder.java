/*
 * Holds a row view for list adapters and caches lookups of its child views. The holder stores
 * itself in the row's tag, so a recycled convertView leads straight back to it. get reuses that
 * holder when the layout matches and otherwise inflates a new row.
 */
package com.dorvono.rxlibui.component.superadapter.baseadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * AbsListView 通用 ViewHolder，挂在 convertView 的 tag 上复用
 */
public class ViewBaseHolder
{
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    /**
     * The layout the row was inflated from, set by get. It is compared on reuse so a recycled row
     * from another layout is not rebound.
     */
    int mLayoutId;

    public ViewBaseHolder(Context context, View itemView)
    {
        mConvertView = itemView;
        itemView.setTag(this);
    }

    public static ViewBaseHolder get(Context context, View convertView, ViewGroup parent, int layoutId)
    {
        // Example: a row inflated from layout A is offered back for layout B, so a fresh row is
        // inflated instead.
        if (convertView != null && convertView.getTag() instanceof ViewBaseHolder
                && ((ViewBaseHolder) convertView.getTag()).mLayoutId == layoutId)
        {
            return (ViewBaseHolder) convertView.getTag();
        }
        // Inflated against parent to get its layout params but not attached, because the list view
        // adds it.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewBaseHolder holder = new ViewBaseHolder(context, itemView);
        holder.mLayoutId = layoutId;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId)
    {
        // Each id's view is found once per row and then served from mViews.
        View view = mViews.get(viewId);
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view, or the assignment
        // throws ClassCastException.
        return (T) view;
    }

    public View getConvertView()
    {
        return mConvertView;
    }

    public ViewBaseHolder setText(int viewId, CharSequence text)
    {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewBaseHolder setVisible(int viewId, boolean visible)
    {
        // Hidden views use GONE, so they give up their space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
