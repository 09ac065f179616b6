/*
 * Declares what DragGrid needs from its adapter: swapping two positions, hiding or showing the
 * dragged item on refresh, preparing the item before its snapshot, and listing locked positions
 * that cannot be dragged or targeted.
 */
package com.common.support.view;

import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Dragadapter类，继承了android提供的BaseAdapter基础类，并定义了一些方法，属于外接的一个接头
 */
public abstract class DragAdapter extends BaseAdapter
{
	/* 交换数据项目 */
	public abstract void exchange(int startPosition, int endPosition);

	/* 设置该项不显示，重新刷新界面的时候判断用 */
	public abstract void setShowDropItem(boolean show);

	/**
	 * 1.在拖动显示的时候，重新设置原数据集，提供可付值接口
	 * <br> 2.设置复制到window层item的宽高（避免移动后导致的宽高的差异）
	 */
	public abstract void beforeCreateBitmap(ViewGroup dragview);

	public abstract List<Integer> getLockNumber();

}
