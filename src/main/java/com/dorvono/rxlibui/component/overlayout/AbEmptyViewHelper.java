/*
 * Moves a content view into a new FrameLayout that also holds an overlay, puts that wrapper at the
 * content view's old index with its old layout params, and then switches the overlay between
 * loading, empty, error and hidden as requests start and finish. The constructor does the
 * re-parenting once, and every other method only changes the overlay state. A usual flow is
 * beginRefresh before the first request and one of the endRefresh methods when it finishes,
 * passing the retry listener that the error or empty view calls on click.
 */
package com.dorvono.rxlibui.component.overlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvono.rxlibui.component.pullrefresh.PtrFrameLayout;

import java.util.List;

/**
 * 给一个内容 View（通常是下拉刷新布局）盖上加载中 / 空数据 / 网络错误的覆盖层。
 * 内容 View 在父布局中的位置换成一个 FrameLayout，里面放内容 View 和覆盖层。
 */
public class AbEmptyViewHelper
{
    /**
     * Created before the parent check, so the methods still work when the content view had no
     * parent; the overlay is then simply never attached.
     */
    private final OverlayView mOverlay;

    public AbEmptyViewHelper(View contentView, Context context)
    {
        mOverlay = new OverlayView(context);
        // 列表在下拉刷新布局里时盖住整个刷新布局，刷新布局仍直接包着列表（它要判断列表能否上滑）
        while (contentView.getParent() instanceof PtrFrameLayout || contentView.getParent() instanceof SwipeRefreshLayout)
        {
            contentView = (View) contentView.getParent();
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // With no parent there is nothing to replace, and the overlay stays detached.
        if (parent == null)
        {
            return;
        }
        // Index and params are read before the view is removed, so the wrapper takes the exact
        // slot and size the content view had.
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        parent.removeView(contentView);
        FrameLayout wrapper = new FrameLayout(context);
        if (parent instanceof RelativeLayout || parent.getClass().getName().endsWith("ConstraintLayout"))
        {
            // 兄弟 View 按 id 对齐内容 View，包装层接过这个 id
            wrapper.setId(contentView.getId());
        }
        wrapper.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the content view, so the overlay draws on top of it.
        wrapper.addView(mOverlay.root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(wrapper, index, params);
    }

    /** 空数据时的提示文字和图片 */
    public void setEmtyViewData(CharSequence text, int drawable)
    {
        mOverlay.setEmptyData(text, drawable);
    }

    public void setEmptyViewData(String text)
    {
        mOverlay.setEmptyData(text, 0);
    }

    public void setEmptyViewData(int textRes, int drawable, int backgroundColor)
    {
        // drawable 0 keeps the current empty image; the background color is applied to the whole
        // overlay.
        mOverlay.setEmptyData(mOverlay.root.getContext().getString(textRes), drawable);
        mOverlay.setBackgroundColor(backgroundColor);
    }

    /** 覆盖层高度（内容区只有一部分可用时） */
    public void setHeight(int height)
    {
        // Null until the overlay has been added to the wrapper, so with no parent this call does
        // nothing.
        ViewGroup.LayoutParams params = mOverlay.root.getLayoutParams();
        if (params != null)
        {
            params.height = height;
            mOverlay.root.setLayoutParams(params);
        }
    }

    /** 第一次请求前显示加载中 */
    public void beginRefresh()
    {
        mOverlay.showLoading();
    }

    /** 有数据时去掉覆盖层；没有数据时出错显示错误（点击重试），否则显示空数据 */
    public void endRefresh(List data, Throwable e, View.OnClickListener retryListener)
    {
        // Data wins over an error: a non-empty list hides the overlay even when e is set, and an
        // error shows only when there is nothing to display.
        if (data != null && !data.isEmpty())
        {
            mOverlay.hide();
        }
        else if (e != null)
        {
            mOverlay.showError(retryListener);
        }
        else
        {
            mOverlay.showEmpty(retryListener);
        }
    }

    /** 不是列表的页面：成功去掉覆盖层，出错显示错误 */
    public void endRefreshNotList(Throwable e, View.OnClickListener retryListener)
    {
        if (e == null)
        {
            mOverlay.hide();
        }
        else
        {
            mOverlay.showError(retryListener);
        }
    }

    /** isSuccess 为 false 显示错误；成功时 count 为 0 显示空数据，否则去掉覆盖层 */
    public void endRefreshOnSuccess(boolean isSuccess, int count, View.OnClickListener retryListener)
    {
        if (!isSuccess)
        {
            mOverlay.showError(retryListener);
        }
        else if (count <= 0)
        {
            // A count of 0 or below shows the empty view.
            mOverlay.showEmpty(retryListener);
        }
        else
        {
            mOverlay.hide();
        }
    }

    public void endRefreshOnSuccess(boolean isSuccess, List data, View.OnClickListener retryListener)
    {
        // A null list counts as 0 items, so a successful load with no list shows the empty view.
        endRefreshOnSuccess(isSuccess, data == null ? 0 : data.size(), retryListener);
    }

    /** 显示或去掉空数据覆盖层 */
    public void showGrayView(boolean show)
    {
        if (show)
        {
            // Passing null clears any earlier click listener, but the overlay still stays
            // clickable and keeps touches from reaching the content.
            mOverlay.showEmpty(null);
        }
        else
        {
            mOverlay.hide();
        }
    }

    public void hideEmptyView()
    {
        mOverlay.hide();
    }
}
