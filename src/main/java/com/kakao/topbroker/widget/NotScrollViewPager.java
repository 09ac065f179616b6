/*
 * A ViewPager whose swiping is off by default. Both touch hooks return false unless
 * setCanScroll(true) was called, so the pager neither intercepts nor consumes touches, while
 * setCurrentItem can still change pages.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NotScrollViewPager extends ViewPager {

	private boolean canScroll = false;

	public NotScrollViewPager(Context context) {
		super(context);
	}

	public NotScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canScroll) {
			return super.onTouchEvent(event);
		}
		// Returning false marks the event as not consumed, so it goes back to the parent instead
		// of turning pages.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (canScroll) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	/**
	 * Takes effect from the next touch event, since both hooks read the flag on every call.
	 */
	public void setCanScroll(boolean isCanScroll) {
		this.canScroll = isCanScroll;
	}
}
