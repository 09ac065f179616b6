/*
 * ListView adapter for rows that share one layout. getView inflates the layout only when no
 * recycled row is given and wraps it in an SAdapterHelper. A recycled row gets its helper back
 * from the tag. In both cases convert binds the item, and add, addAll and clear change the data,
 * then refresh.
 */
package com.telnono.main.baseplatform.superadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器：子类在 convert 中绑定一行
 */
public abstract class SQuickAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final int layoutResId;
    private final List<T> data;

    public SQuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public SQuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // The initial list is copied, so later changes to the caller's list are not seen; a null
        // list starts empty.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView must have come from this adapter, because only SAdapterHelper
        // sets the tag this cast relies on.
        SAdapterHelper helper = convertView == null
                ? new SAdapterHelper(LayoutInflater.from(context).inflate(layoutResId, parent, false))
                : (SAdapterHelper) convertView.getTag();
        // convert runs on both new and recycled rows, so it must set every view it uses and not
        // rely on values from the row's previous item.
        convert(helper, getItem(position));
        return helper.getView();
    }

    protected abstract void convert(SAdapterHelper helper, T item);

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        // A null list still triggers a refresh, even though nothing is added.
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
