package com.telnono.main.baseplatform.view.wheel;

/**
 * 滚轮选择器监听切换
 */
public interface OnWheelChangedListener {
	/**
	 * 通知更改当前值
	 * 
	 * @param wheel
	 *            轮小部件，其值正在改变
	 * @param oldValue
	 *            选择旧值
	 * @param newValue
	 *            选择新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
