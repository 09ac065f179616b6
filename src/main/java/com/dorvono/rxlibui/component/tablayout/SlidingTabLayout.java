/*
 * A horizontally scrolling tab bar bound to a ViewPager. setViewPager registers as the pager's
 * page listener and builds one equal-width TextView tab for each adapter page, with its title from
 * getPageTitle. Clicking a tab moves the pager, and a page selected in the pager moves the
 * highlight; both paths end in updateTabs, which recolours the tabs, scrolls the selected one
 * toward the centre and redraws. onDraw paints a 2dp bar under the selected tab.
 */
package com.dorvono.rxlibui.component.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorvono.dorvono.utils.AbScreenUtil;

/**
 * 与 ViewPager 联动的可横滑标签栏：标题取自适配器的 getPageTitle，选中项下方有指示条
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener
{
    private static final int COLOR_SELECTED = 0xFFFF6A00;
    private static final int COLOR_UNSELECTED = 0xFF666666;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private int mCurrentTab;

    public SlidingTabLayout(Context context)
    {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Stretches the tab row to the viewport width, so weighted tabs share the full width.
        setFillViewport(true);
        // Without this a ViewGroup skips onDraw and the indicator would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager viewPager)
    {
        // Unhooks the previous pager so it no longer drives this bar.
        if (mViewPager != null)
        {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Read before the tabs are built so the first highlight matches the pager.
        mCurrentTab = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** 按适配器重建标签 */
    private void notifyDataSetChanged()
    {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // A pager without an adapter gives an empty bar.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++)
        {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null title shows as an empty tab instead of failing.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(AbScreenUtil.dip2px(12), 0, AbScreenUtil.dip2px(12), 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    setCurrentTab(position, true);
                }
            });
            // Zero width with weight 1 gives every tab the same share of the row.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll)
    {
        mCurrentTab = currentTab;
        // Tabs are only read from the pager when setViewPager rebuilds them, so the position must
        // be a valid page index.
        mViewPager.setCurrentItem(currentTab, smoothScroll);
        updateTabs();
    }

    private void updateTabs()
    {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++)
        {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == mCurrentTab ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
        // Returns null for an index outside the tabs, in which case no scroll or indicator
        // happens.
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current != null)
        {
            // Centres the tab: left 600, tab width 200 and bar width 1000 give a scroll of 600 -
            // 400 = 200; the result never goes below 0.
            smoothScrollTo(Math.max(0, current.getLeft() - (getWidth() - current.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current != null)
        {
            int height = AbScreenUtil.dip2px(2);
            // Spans the tab's text area inside its padding, from 2dp above the bottom edge down to
            // it.
            canvas.drawRect(current.getLeft() + current.getPaddingLeft(), getHeight() - height,
                    current.getRight() - current.getPaddingRight(), getHeight(), mIndicatorPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Keeps the bar in step when the page changes by swiping or from code.
        mCurrentTab = position;
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
