/*
 * Horizontal row of ImageView dots bound to a ViewPager. setPageIndicator rebuilds the dots and
 * moves its page listener from any earlier pager to the new one. It then marks the current page.
 * After that, each page selection calls select, which gives the dot at that index drawables[1] and
 * every other dot drawables[0].
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的圆点指示器：每页一个点，当前页用选中图
 */
public class PointIndicator extends LinearLayout {
    private int[] drawables;
    private ViewPager.OnPageChangeListener listener;
    private ViewPager viewPager;

    public PointIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public PointIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param drawables {未选中, 选中}
     */
    public void setPageIndicator(ViewPager viewPager, int count, int[] drawables) {
        // select reads indexes 0 and 1, so the array needs at least two entries.
        this.drawables = drawables;
        // Clearing first makes repeated calls replace the dots rather than add more.
        removeAllViews();
        // 3dp on each side, so neighbouring dots are 6dp apart; at density 2 that is 6px per side.
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        // Unhooks the old listener so an earlier pager, or the same pager passed again, doesn't
        // drive these dots twice.
        if (this.viewPager != null && listener != null) {
            this.viewPager.removeOnPageChangeListener(listener);
        }
        this.viewPager = viewPager;
        listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        };
        viewPager.addOnPageChangeListener(listener);
        // Marks the page already showing, since onPageSelected fires only on later changes; a
        // current item of count or more matches no dot.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? drawables[1] : drawables[0]);
        }
    }
}
