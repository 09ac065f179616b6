/*
 * Single-layout adapter on MultiItemTypeBaseAdapter. The constructor registers one
 * ItemViewDelegate that uses layoutId and forwards binding to the subclass's convert. Subclasses
 * only implement convert to fill a ViewBaseHolder for each item.
 */
package com.dorvono.rxlibui.component.superadapter.baseadapter;

import android.content.Context;

import com.dorvono.rxlibui.component.superadapter.baseadapter.base.ItemViewDelegate;

public abstract class CommonBaseAdapter<T> extends MultiItemTypeBaseAdapter<T>
{
    public CommonBaseAdapter(Context context, final int layoutId)
    {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<T>()
        {
            @Override
            public int getItemViewLayoutId()
            {
                return layoutId;
            }

            @Override
            public void convert(ViewBaseHolder holder, T t, int position)
            {
                CommonBaseAdapter.this.convert(holder, t, position);
            }

            @Override
            public boolean isForViewType(T t, int position)
            {
                // Matching every item and position makes this delegate the only view type in use.
                return true;
            }
        });
    }


    @Override
    protected abstract void convert(ViewBaseHolder holder, T t, int position);
}
