/*
 * Base ListView adapter that keeps its own list of items and hands row creation to getExView in
 * subclasses. clearTo, appendToList and clear change the list and then call notifyDataSetChanged.
 * getCount and getItem read the same list, so the views always reflect it. Subclasses can use the
 * inflater, the optional Handler and the click callback from their rows.
 */
package com.telnono.main.baseplatform.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类实现 getExView
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {
    protected Context context;
    protected Handler handler;
    protected LayoutInflater inflater;
    protected OnClickCallBack onClickCallBack;
    /**
     * The list object is never replaced. Mutators only copy elements in or out, so a reference
     * from getList stays valid.
     */
    private final List<T> list = new ArrayList<>();

    public AbstractAdapter(Context context) {
        // With this constructor the handler is null, and subclasses must not post to it.
        this(context, null);
    }

    public AbstractAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 条目中控件的点击回调
     */
    public interface OnClickCallBack {
        void onClickCallBack(int position, int viewId);
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    /**
     * This returns the live list. Editing it directly does not refresh the view until
     * notifyDataSetChanged is called.
     */
    public List<T> getList() {
        return list;
    }

    /**
     * 用 data 替换全部数据并刷新
     */
    public void clearTo(List<T> data) {
        list.clear();
        // A null data argument empties the list and still refreshes. The caller's list is copied
        // element by element, not kept.
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加 data 并刷新
     */
    public void appendToList(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row is built by the subclass. convertView may be a recycled row from this adapter,
        // or null.
        return getExView(position, convertView, parent);
    }

    protected abstract View getExView(int position, View convertView, ViewGroup parent);
}
