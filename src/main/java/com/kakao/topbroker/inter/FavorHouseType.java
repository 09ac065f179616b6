package com.kakao.topbroker.inter;

/**
 * 收藏的类型
 */
public interface FavorHouseType {
    /**
     * 商用房（租）
     */
    public static final int TOP_RENT_HOUSE = 6;
    /**
     * 全部商用房（租）
     */
    public static final int All_RENT_HOUSE = 7;
    /**
     * 自营新房
     */
    public static final int TOP_NEW_HOUSE = 1;

    /**
     * 全部新房
     */
    public static final int All_NEW_HOUSE = 2;
    /**
     * 自营二手房
     */
    public static final int TOP_SECOND_HOUSE = 3;
    /**
     * 全部二手房
     */
    public static final int ALL_SECOND_HOUSE = 4;
    /**
     * 旅居
     */
    public static final int SOJOURN = 5;

    /**
     * 代理房源
     */
    public static final int AGENT_HOUSE = 8;
    /**
     * 小区
     */
    public static final int VILLAGE = 9;

    /**
     * 资讯
     */
    public static final int INFORMATION = 22;
}
