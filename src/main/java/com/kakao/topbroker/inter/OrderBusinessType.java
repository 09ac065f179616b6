/*
 * Integer codes in three numeric bands: 1 to 5 for new homes, second-hand homes, decoration, loans
 * and deals; 21 to 26 for shop and office business; and 89 to 90 for estate consultants.
 */
package com.kakao.topbroker.inter;

/**
 * 委托业务的分类
 */
public interface OrderBusinessType {

	public static final int	ORDER_NEW				= 1;			// 新房
	public static final int	ORDER_SECOND			= 2;			// 二手房
	public static final int	ORDER_DECORATION		= 3;			// 装修

	public static final int	ORDER_LOAN				= 4;			// 贷款
	public static final int	ORDER_DEAL              = 5;            // 成交

	public static final int	ORDER_BUSINESS_SALE		= 21;			// 找分行销售经理
	public static final int	ORDER_BUSINESS_RENT_HOUSE	= 22;			// 商铺租赁
	public static final int	ORDER_BUSINESS_BUY		= 23;			// 商铺买卖
	public static final int	ORDER_BUSINESS_RENT		= 24;			// 办公租赁
	public static final int	ORDER_BUSINESS_DECORATION	= 25;			// 商铺，办公装修
	public static final int ORDER_BUSINESS_LOAN     = 26;           // 商铺，办公贷款

    public static final int ORDER_ESTATE_CONSULT    = 89;           // 地产顾问委托
    public static final int ORDER_ESTATE_RECEPTION  = 90;           // 地产顾问接待
}
