/*
 * Contract for the load-more footer. The factory makes a footer object, which adds its layout
 * through FootViewAdder and switches between normal, loading, no-more and failed states.
 */
package com.dorvono.rxlibui.component.pullrefresh.loadmore;

import android.view.View;

/**
 * 加载更多尾部的工厂与尾部界面
 */
public interface ILoadMoreViewFactory
{
    ILoadMoreView madeLoadMoreView();

    interface ILoadMoreView
    {
        /** 通过 adder 加入尾部布局；点击尾部时回调 onClickLoadMoreListener */
        void init(FootViewAdder adder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showNomore();

        void showLoading();

        void showFail(Exception e);

        void setFooterVisibility(boolean visibility);
    }

    interface FootViewAdder
    {
        View addFootView(int layoutId);
    }
}
