/*
 * Shows the empty-data tip as a footer of a header/footer adapter, so headers stay visible above
 * it. Listener, padding, text and image are stored first; the overlay is created on the first
 * empty result, once the adapter has a RecyclerView. showOverView then adds or removes that footer
 * depending on the item count.
 */
package com.dorvono.rxlibui.component.overlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvono.rxlibui.component.pullrefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.List;

/**
 * 带头部的列表为空时，在头部下方（作为尾部）显示空数据提示，头部仍然可见
 */
public class AbRecycleViewEmptyHelper
{
    private final RecyclerAdapterWithHF mAdapter;
    /**
     * Null until getOverlay finds the adapter attached to a RecyclerView.
     */
    private OverlayView mOverlay;
    private View.OnClickListener mListener;
    private int mPaddingTop;
    private int mPaddingBottom;
    private CharSequence mText;
    private int mDrawable;

    public AbRecycleViewEmptyHelper(RecyclerAdapterWithHF adapter)
    {
        mAdapter = adapter;
    }

    /**
     * @param listener      点击空数据提示时回调，可为 null
     * @param paddingTop    提示与头部的距离（px）
     * @param paddingBottom 提示下方留白（px）
     */
    public void setRecyclerWithHeadEmptyView(View.OnClickListener listener, int paddingTop, int paddingBottom)
    {
        // Padding is applied only when the overlay is created, so changing it after the first
        // empty display has no effect, while the listener is read on every display.
        mListener = listener;
        mPaddingTop = paddingTop;
        mPaddingBottom = paddingBottom;
    }

    public void setRecyclerWithHeadViewData(CharSequence text, int drawable)
    {
        mText = text;
        mDrawable = drawable;
        // Stored either way, so an overlay created later gets the same text and image.
        if (mOverlay != null)
        {
            mOverlay.setEmptyData(text, drawable);
        }
    }

    /** 提示 View 在列表设好适配器后才建（要用列表的 Context） */
    private OverlayView getOverlay()
    {
        // Returns null while the adapter has no RecyclerView, and showOverView then shows nothing.
        if (mOverlay == null && mAdapter.getRecyclerView() != null)
        {
            mOverlay = new OverlayView(mAdapter.getRecyclerView().getContext());
            // RecyclerView layout params are needed because the view becomes an adapter item;
            // wrap-content height keeps it the size of the tip plus padding.
            mOverlay.root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mOverlay.root.setPadding(0, mPaddingTop, 0, mPaddingBottom);
            mOverlay.setEmptyData(mText, mDrawable);
        }
        return mOverlay;
    }

    /** count 为 0 时显示空数据提示，否则去掉 */
    public void showOverView(int count)
    {
        if (count > 0)
        {
            hideRecyclerWithHeadEmptyView();
            return;
        }
        OverlayView overlay = getOverlay();
        if (overlay != null)
        {
            overlay.showEmpty(mListener);
            mAdapter.addFooter(overlay.root);
        }
    }

    public void showOverView(List list)
    {
        showOverView(list == null ? 0 : list.size());
    }

    public void hideRecyclerWithHeadEmptyView()
    {
        // Does nothing if no overlay was ever created.
        if (mOverlay != null)
        {
            mOverlay.hide();
            mAdapter.removeFooter(mOverlay.root);
        }
    }
}
