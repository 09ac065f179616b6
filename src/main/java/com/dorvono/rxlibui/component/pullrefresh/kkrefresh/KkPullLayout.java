/*
 * Pull-to-refresh layout that wires in its own header and footer. Every constructor runs initViews
 * after the superclass constructor returns. initViews installs a KKRefreshHeader as both the
 * header view and a UI handler, sets a KKLoadMoreViewFooter as the footer factory, and sets the
 * maximum pull position.
 */
package com.dorvono.rxlibui.component.pullrefresh.kkrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.rxlibui.component.pullrefresh.PtrFrameLayout;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.footer.KKLoadMoreViewFooter;
import com.dorvono.rxlibui.component.pullrefresh.kkrefresh.header.KKRefreshHeader;

/**
 *
 *   KK风格 下拉刷新
 *
 */

public class KkPullLayout extends PtrFrameLayout
{
    /**
     * Kept as a field so setHeadColor can still reach the header after construction.
     */
    private KKRefreshHeader mKKRefreshHeader;
    public KkPullLayout(Context context)
    {
        super(context);
        initViews();
    }

    public KkPullLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public KkPullLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews()
    {
        mKKRefreshHeader = new KKRefreshHeader(getContext());
        setHeaderView(mKKRefreshHeader);
        // Registering the header as a handler lets it receive the refresh and position callbacks
        // that drive its animations, not just be drawn.
        addPtrUIHandler(mKKRefreshHeader);

        setFooterView(new KKLoadMoreViewFooter());

        // The limit is the pixel value AbScreenUtil.dip2px returns for 40f.
        setPtr_max_pull_position(AbScreenUtil.dip2px(40f));
    }


    /**
     * Only the header's content view is recoloured, through KKRefreshHeader.setHeadColor.
     */
    public void setHeadColor(int headColor)
    {
        if (mKKRefreshHeader != null)
        {
            mKKRefreshHeader.setHeadColor(headColor);
        }
    }
}
