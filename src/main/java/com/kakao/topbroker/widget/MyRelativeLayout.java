/*
 * A RelativeLayout that blocks touch: dispatchTouchEvent always returns true without calling
 * super. Neither the layout nor its children receive touches, yet each event counts as consumed,
 * so it does not reach views behind it.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 自定义动态控件，屏蔽触屏事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return true;
	}
}
