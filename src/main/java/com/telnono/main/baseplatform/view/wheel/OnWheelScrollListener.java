package com.telnono.main.baseplatform.view.wheel;

/**
 * 滚轮选择器滚动监听
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始时调用
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动完成后调用
	 */
	void onScrollingFinished(WheelView wheel);
}
