package com.kakao.topbroker.inter;

/**
 * 新品的类型
 */
public interface NewProductType {
    /**
     * 旅游
     */
    public static final int TOURISM = 6;
    /**
     * 海外
     */
    public static final int OVERSEAS = 7;
    /**
     * 金融
     */
    public static final int FINANCE = 8;
    /**
     * 装修
     */
    public static final int DECARATION = 9;
}
