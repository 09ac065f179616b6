/*
 * Contract for one row type in a multi-type list adapter: its layout id, which items it claims,
 * and how it binds an item into a ViewBaseHolder.
 */
package com.dorvono.rxlibui.component.superadapter.baseadapter.base;

import com.dorvono.rxlibui.component.superadapter.baseadapter.ViewBaseHolder;

/**
 * AbsListView 多类型适配器中的一种条目
 */
public interface ItemViewDelegate<T>
{
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewBaseHolder holder, T t, int position);
}
