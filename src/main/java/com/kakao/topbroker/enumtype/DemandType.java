package com.kakao.topbroker.enumtype;

/**
 * 需求类型
 */
public enum DemandType {
    BUY(1),//买房
    SELL(2),//卖房
    RENT(3),//租房
    RENT_OUT(4),//出租
    SOJOUR(5);//旅居

    private final int id;

    DemandType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
