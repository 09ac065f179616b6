package com.dorvono.rxlibui.support.helper;

/**
 * 下拉刷新接口
 */
public interface IPullRefreshLister {

    /**
     * 加载更多
     */
    void onLoadMore();

    /**
     * 执行刷新
     */
    void onRefresh();

}
