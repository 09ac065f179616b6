/*
 * A ViewPager whose one-argument setCurrentItem switches pages without the smooth-scroll
 * animation.
 */
package com.kakao.club.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 社区频道页：点频道标签切页时直接跳过去，不滑过中间的页
 */
public class SkipViewPager extends ViewPager {

    public SkipViewPager(Context context) {
        super(context);
    }

    public SkipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // The two-argument setCurrentItem is not overridden, so callers passing true still
        // animate.
        super.setCurrentItem(item, false);
    }
}
