/*
 * A RecyclerView holder that inflates an item layout and caches child views by id. getView looks a
 * child up once and reuses it on later binds, and the typed setters all go through getView. Each
 * setter returns the holder so several calls can be chained in a delegate's convert.
 */
package com.dorvono.rxlibui.component.superadapter.recyclerview.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 通用 ViewHolder，按 id 缓存子 View
 */
public class ViewRecycleHolder extends RecyclerView.ViewHolder
{
    /**
     * Lives as long as the holder, so a recycled holder reuses the same child views for new data.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;

    public ViewRecycleHolder(Context context, View itemView)
    {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
    }

    public static ViewRecycleHolder createViewHolder(Context context, ViewGroup parent, int layoutId)
    {
        // Inflates against the parent for its layout params without attaching, since the
        // RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewRecycleHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId)
    {
        View view = mViews.get(viewId);
        // A missing id is stored as null and therefore searched again on every call.
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type throws ClassCastException where
        // the result is assigned, and a missing id gives null.
        return (T) view;
    }

    public View getConvertView()
    {
        return mConvertView;
    }

    public ViewRecycleHolder setText(int viewId, CharSequence text)
    {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewRecycleHolder setTextColor(int viewId, int textColor)
    {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewRecycleHolder setTextColorRes(int viewId, int textColorRes)
    {
        TextView view = getView(viewId);
        // The colour resource is resolved through the holder's context, so theme-dependent colours
        // follow that context.
        view.setTextColor(ContextCompat.getColor(mContext, textColorRes));
        return this;
    }

    public ViewRecycleHolder setImageResource(int viewId, int resId)
    {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewRecycleHolder setImageDrawable(int viewId, Drawable drawable)
    {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewRecycleHolder setBackgroundColor(int viewId, int color)
    {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewRecycleHolder setBackgroundRes(int viewId, int backgroundRes)
    {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewRecycleHolder setVisible(int viewId, boolean visible)
    {
        // False uses GONE, so the view also gives up its layout space; setInVisible keeps the
        // space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewRecycleHolder setInVisible(int viewId)
    {
        getView(viewId).setVisibility(View.INVISIBLE);
        return this;
    }

    public ViewRecycleHolder setOnClickListener(int viewId, View.OnClickListener listener)
    {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
