package com.kakao.second.enums;

/**
 * 房源_需求 交易类型
 */

public interface TradeType {

    /**
     * 出售房，放入房屋分享中
     */
    int SALE_HOUSE=1;

    /**
     * 出租，放入房屋分享中
     */
    int RENT_HOUSE=2;

    /**
     * 求购
     */
    int BUY=3;

    /**
     * 租房
     */
    int RENT=4;
}
