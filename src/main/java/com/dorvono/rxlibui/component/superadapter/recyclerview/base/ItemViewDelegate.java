/*
 * Contract for one row type in a RecyclerView multi-type adapter.
 */
package com.dorvono.rxlibui.component.superadapter.recyclerview.base;

/**
 * 多类型列表中的一种条目：布局、是否属于该类型、数据绑定
 */
public interface ItemViewDelegate<T>
{
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewRecycleHolder holder, T t, int position);
}
