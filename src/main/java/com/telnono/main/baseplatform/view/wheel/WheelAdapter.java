package com.telnono.main.baseplatform.view.wheel;

//轮选适配器
public interface WheelAdapter {
	
	/**
	 * 获取元件的条目数
	 * @return 条目数
	 */
	public int getItemsCount();
	
	/**
	 * 获取项目
	 * @param index 项目索引
	 * @return 具有指定索引的项
	 */
	public String getItem(int index);
	
	/**
	 * 获取最大项目长度
	 * @return 最大可能的项目长度
	 */
	public int getMaximumLength();
}
