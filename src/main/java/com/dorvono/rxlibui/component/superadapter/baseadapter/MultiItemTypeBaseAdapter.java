/*
 * List adapter that picks a row layout for each item from registered ItemViewDelegates. The view
 * type is the index of the first delegate whose isForViewType accepts the item. getView looks up
 * that delegate, gets a ViewBaseHolder for its layout and lets the delegate bind the item. Data
 * lives in mDatas, and each mutator calls notifyDataSetChanged.
 */
package com.dorvono.rxlibui.component.superadapter.baseadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvono.rxlibui.component.superadapter.baseadapter.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * AbsListView（ListView、GridView、FlowTagLayout）多条目类型适配器
 */
public abstract class MultiItemTypeBaseAdapter<T> extends BaseAdapter
{
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();

    public MultiItemTypeBaseAdapter(Context context)
    {
        mContext = context;
    }

    public MultiItemTypeBaseAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate)
    {
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getViewTypeCount()
    {
        // Returns at least 1 even with no delegates, because list views reject a type count below
        // one. ListView reads this count when the adapter is set, so delegates added later are not
        // counted as types.
        return Math.max(1, mDelegates.size());
    }

    @Override
    public int getItemViewType(int position)
    {
        T item = mDatas.get(position);
        // Registration order decides overlaps: the first matching delegate wins.
        for (int i = 0; i < mDelegates.size(); i++)
        {
            if (mDelegates.get(i).isForViewType(item, position))
            {
                return i;
            }
        }
        // Every item must match some delegate, or building its row throws.
        throw new IllegalArgumentException("No ItemViewDelegate matches position " + position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ItemViewDelegate<T> delegate = mDelegates.get(getItemViewType(position));
        // The holder is reused only if convertView was made for the same layout.
        ViewBaseHolder holder = ViewBaseHolder.get(mContext, convertView, parent, delegate.getItemViewLayoutId());
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    protected void convert(ViewBaseHolder holder, T t, int position)
    {
        // Overridable binding step. The default passes the item to the delegate chosen by view
        // type.
        mDelegates.get(getItemViewType(position)).convert(holder, t, position);
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public T getItem(int position)
    {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Positions are used as ids, so ids do not stay stable across data changes.
        return position;
    }

    public List<T> getList()
    {
        // This is the live backing list, so direct changes need a manual notifyDataSetChanged.
        return mDatas;
    }

    /**
     * Null clears the list and still notifies.
     */
    public void replaceAll(List<T> datas)
    {
        mDatas.clear();
        if (datas != null)
        {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> datas)
    {
        if (datas != null)
        {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void add(T t)
    {
        mDatas.add(t);
        notifyDataSetChanged();
    }

    public void clear()
    {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
