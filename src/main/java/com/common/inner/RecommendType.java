/*
 * Plain int codes tagging where a recommendation came from; only 1, 2, 3, 6 and 7 are defined.
 */
package com.common.inner;

public interface RecommendType {

    //来源类型 1、快速推荐 2、客户推荐楼盘 3、楼盘推荐客户
    int FROM_QUICK_RECOMMEND_TYPE = 1;
    int FROM_CUSTOMER_RECOMMEND_BUILDINGS_TYPE = 2;
    int FROM_BUILDING_RECOMMEND_CUSTOMERS_TYPE = 3;
    int FROM_TOURISM_ROUTE = 6;
	int FROM_AGENT_BUILDING_RECOMMEND_CUSTOMERS_TYPE = 7;
}
