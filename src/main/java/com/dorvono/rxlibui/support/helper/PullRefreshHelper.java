/*
 * Tracks the page number of a paged list and connects a pull-to-refresh view to an
 * IPullRefreshLister. initRefreshView wires either a PtrFrameLayout, which gives refresh and
 * load-more, or a SwipeRefreshLayout, which gives refresh only, to the listener's callbacks. The
 * caller then requests getInitPageNum() for a refresh or getLoadMorePageNum() for the next page,
 * and reports the outcome through one of the notify methods. Only the success paths move
 * currentPageNum. Every path closes the refresh header, and the success paths also tell the layout
 * whether another page exists.
 */
package com.dorvono.rxlibui.support.helper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvono.rxlibui.component.pullrefresh.PtrFrameLayout;

import java.util.List;

/**
 * 下拉刷新、上拉加载的分页助手：记录当前页，把刷新/加载回调交给 IPullRefreshLister，
 * 请求结束后按返回的数据收起刷新头、决定是否还有下一页
 */
public class PullRefreshHelper<T> {

    /** 不指定时每页条数 */
    public static final int DEFAULT_PAGE_SIZE = 14;

    private final int pageSize;
    private final int initPageNum;
    /**
     * Page last loaded successfully. It starts at initPageNum and is changed only by complete()
     * and resetPageNum().
     */
    private int currentPageNum;
    private final IPullRefreshLister lister;
    private PtrFrameLayout pullLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    public PullRefreshHelper(IPullRefreshLister lister) {
        this(DEFAULT_PAGE_SIZE, 1, lister);
    }

    public PullRefreshHelper(int pageSize, int initPageNum, IPullRefreshLister lister) {
        this.pageSize = pageSize;
        this.initPageNum = initPageNum;
        this.currentPageNum = initPageNum;
        this.lister = lister;
    }

    /**
     * Only this overload sets a load-more listener; a SwipeRefreshLayout wired by the other
     * overload never triggers onLoadMore.
     */
    public void initRefreshView(PtrFrameLayout layout) {
        pullLayout = layout;
        layout.setPtrHandler(new PtrFrameLayout.PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                lister.onRefresh();
            }
        });
        layout.setOnLoadMoreListener(new PtrFrameLayout.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                lister.onLoadMore();
            }
        });
    }

    public void initRefreshView(SwipeRefreshLayout layout) {
        swipeRefreshLayout = layout;
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lister.onRefresh();
            }
        });
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getInitPageNum() {
        return initPageNum;
    }

    /**
     * 下一页的页码
     */
    public int getLoadMorePageNum() {
        // For example, with initPageNum 1 after a refresh this returns 2. Once that load-more
        // succeeds, currentPageNum becomes 2 and the next call returns 3.
        return currentPageNum + 1;
    }

    public void resetPageNum() {
        currentPageNum = initPageNum;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setRreshEnable(boolean enable) {
        // Either layout, both, or neither may have been set; a layout that was never set is
        // skipped.
        if (pullLayout != null) {
            pullLayout.setEnabled(enable);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enable);
        }
    }

    public void stopSwipeRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 一页请求成功：不满一页即没有更多
     *
     * @param isRefresh 是否为第一页
     */
    public void listViewNotifyDataSetChanged(boolean isRefresh, List<?> list, PtrFrameLayout layout) {
        // With the default page size of 14, a list of 14 or more items leaves load-more on, while
        // 9 items or a null list turn it off.
        complete(isRefresh, layout, list != null && list.size() >= pageSize);
    }

    /**
     * 一页请求成功：返回空数据即没有更多（用于条数不固定的分页）
     */
    public void notifyDataSetChanged(boolean isRefresh, List<?> list, PtrFrameLayout layout) {
        // Any non-empty page keeps load-more on, so paging stops only when a request returns
        // nothing.
        complete(isRefresh, layout, list != null && !list.isEmpty());
    }

    /**
     * 请求失败：收起刷新，页码不变，可以再次加载
     */
    public void listViewNotifyDataSetChanged(Throwable e, PtrFrameLayout layout) {
        layout.refreshComplete();
        // Passing true keeps load-more available, so the user can retry the same page;
        // currentPageNum is not touched.
        layout.loadMoreComplete(true);
        stopSwipeRefresh();
    }

    private void complete(boolean isRefresh, PtrFrameLayout layout, boolean hasMore) {
        // 第一页回到初始页码，否则刚加载的是下一页
        if (isRefresh) {
            currentPageNum = initPageNum;
        } else {
            // This advances by one, so after a successful load-more getLoadMorePageNum() points
            // one page further.
            currentPageNum++;
        }
        layout.refreshComplete();
        // Passing false here tells the layout there are no more pages to load.
        layout.loadMoreComplete(hasMore);
        stopSwipeRefresh();
    }
}
