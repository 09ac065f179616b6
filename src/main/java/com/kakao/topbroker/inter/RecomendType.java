package com.kakao.topbroker.inter;

/**
 * 报送的类型
 */
public interface RecomendType {
    /**
     * 新楼盘
     */
    public static final int NEW_BUILDING = 1;
    /**
     * 二手房
     */
    public static final int SENCOND_BUILDING = 2;
    /**
     * 旅游
     */
    public static final int TOURISM = 7;
    /**
     * 海外
     */
    public static final int OVERSEAS = 6;
    /**
     * 装修
     */
    public static final int DECARATION = 9;
    /**
     * 贷款
     */
    public static final int LOAD = 8;
}
