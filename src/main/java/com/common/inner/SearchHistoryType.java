/*
 * Plain int codes tagging the kind of search history entry, numbered 1 to 9; the comment above
 * lists only the first six.
 */
package com.common.inner;

public interface SearchHistoryType {
    //搜索记录类型 1、客户名称，2、楼盘名称 3、开盘房源 4、二手房源,  5、私客-二手房源;6、私客-租房
    int SEARCH_CUSTOMER = 1;
    int SEARCH_BUILDNAME = 2;
    int SEARCH_OPENCITY = 3;
    int SEARCH_SECOND_HOUSE = 4;
    int SEARCH_MY_SECOND_SELL_HOUSE = 5;
    int SEARCH_MY_SECOND_RENT_HOUSE = 6;
    int SEARCH_VILLAGE = 7;
    int SEARCH_NEIGHBORHOOD = 8;
    int SEARCH_RENT_HOUSE = 9;
}
