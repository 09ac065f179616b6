/*
 * Integer codes for a building's status, set as successive powers of two from 2 to 32, so each
 * code is a distinct bit.
 */
package com.kakao.topbroker.inter;

public interface BuildingHouseStatus {
    /**
     * 测试 2
     */
    public static final int STATUS_TEST = 2;
    /**
     * 新盘 4
     */
    public static final int STATUS_NEW = 4;
    /**
     * 正常楼盘 8
     */
    public static final int STATUS_NORMAL = 8;

    /**
     * 即将上线 16
     */
    public static final int STATUS_NEARONLINE = 16;

    public static final int STATUS_PLACE = 32;
}
