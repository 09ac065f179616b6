/*
 * Holds one reusable piece of UI. Subclasses build the view in createView, setRootView can supply
 * an existing view instead, and setViewData and getDate store and return the bound item.
 */
package com.dorvono.dorvono.customview.baseviewhold;

import android.content.Context;
import android.view.View;

/**
 * 一块可复用界面：createView 建出 rootView，setViewData 绑定数据
 */
public abstract class BaseViewHoldModle<T>
{
    /**
     * Set by subclasses or by setRootView. getRootView returns null until one of them assigns it.
     */
    protected View rootView;
    private T data;

    public abstract View createView(Context context);

    public void setViewData(T data)
    {
        this.data = data;
    }

    public T getDate()
    {
        return data;
    }

    public View getRootView()
    {
        return rootView;
    }

    /** 用已有的 View 作根（如列表头部），不再 createView */
    public void setRootView(View rootView)
    {
        this.rootView = rootView;
    }
}
