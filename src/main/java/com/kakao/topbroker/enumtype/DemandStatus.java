package com.kakao.topbroker.enumtype;

public interface DemandStatus {
	/**
	 * Used both as the Bundle key and as the request parameter name.
	 */
	String DEMAND_ID="demandId";
	
	/**
	 * 房源归属
	 */
	int DEMAND_HOUSE_IS_MINE = 1;

	/**
	 * The values 1 and 2 repeat across groups, so a value only has meaning next to the field it is
	 * compared with.
	 */
	int DEMAND_HOUSE_IS_OTHERS = 2;

	/**
	 * 需求类型
	 */
	int DEMAND_TYPE_SALE = 1;
	int DEMAND_TYPE_BUY = 2;

	/**
	 * 房源类型
	 */
	int DEMAND_HOUSE_TYPE_NEW = 1;//新盘
	int DEMAND_HOUSE_TYPE_SECOND = 2;//二手房

	int DEMAND_STATE_NOT_EMPLOY = 1;//未被预约
	int DEMAND_STATE_EMPLOY = 2;//已被预约
	int DEMAND_STATE_CANCEL_EMPLOY = 3;//取消预约
	int DEMAND_STATE_REFUSE_EMPLOY = 4;//拒绝预约

	int DEMAND_IS_KBER = 1;//是否是KBER
	int DEMAND_HAS_INTENTION = 1;//有意向
	int DEMAND_HAS_NO_INTENTION = 2;
	int DOING = 1;//正在进行中的需求
	int DONE = 2;//已经完成的需求

	int COLSED = 4;//被关闭的预约
}
