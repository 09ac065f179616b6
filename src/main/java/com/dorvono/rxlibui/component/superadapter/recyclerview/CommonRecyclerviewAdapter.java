/*
 * A single-layout RecyclerView adapter built on MultiItemTypeRecyclerAdapter. The constructor
 * registers one delegate that claims every item and forwards binding to the subclass's abstract
 * convert. Subclasses supply the layout id and implement only convert.
 */
package com.dorvono.rxlibui.component.superadapter.recyclerview;

import android.content.Context;

import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ItemViewDelegate;
import com.dorvono.rxlibui.component.superadapter.recyclerview.base.ViewRecycleHolder;

import java.util.List;

/**
 * 单一布局的 RecyclerView 适配器：一个认领全部条目的 ItemViewDelegate
 */
public abstract class CommonRecyclerviewAdapter<T> extends MultiItemTypeRecyclerAdapter<T>
{
    protected int mLayoutId;

    public CommonRecyclerviewAdapter(Context context, final int layoutId)
    {
        this(context, layoutId, null);
    }

    public CommonRecyclerviewAdapter(Context context, final int layoutId, List<T> datas)
    {
        super(context);
        mLayoutId = layoutId;
        // A null list leaves the adapter empty rather than failing.
        if (datas != null)
        {
            mDatas.addAll(datas);
        }
        // Only one delegate is registered, so every item gets view type 0 and uses mLayoutId.
        addItemViewDelegate(new ItemViewDelegate<T>()
        {
            @Override
            public int getItemViewLayoutId()
            {
                // Reads the field at call time, so a subclass that changes mLayoutId before the
                // first view is created changes the inflated layout.
                return mLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position)
            {
                // Claiming every item means getItemViewType never reaches its no-match exception.
                return true;
            }

            @Override
            public void convert(ViewRecycleHolder holder, T t, int position)
            {
                CommonRecyclerviewAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewRecycleHolder holder, T t, int position);
}
