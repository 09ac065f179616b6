/*
 * Lists nine sort orders, each with an explicit int code from 0 to 8 and a display name. Because
 * the codes are explicit, reordering members does not change the value sent. For example,
 * AVG_PRICE_DOWN always sends 4.
 */
package com.kakao.topbroker.control.main.utils;

/**
 * 房源/楼盘列表排序方式，value 作为 sort 传给服务端
 */
public enum HouseSort {
    TIME_DOWN(0, "更新时间从近到远"),
    DISTANCE_UP(1, "距离从近到远"),
    COMMISSION_PRICE_DOWN(2, "佣金从高到低"),
    AVG_PRICE_UP(3, "均价从低到高"),
    AVG_PRICE_DOWN(4, "均价从高到低"),
    ALL_PRICE_UP(5, "总价从低到高"),
    ALL_PRICE_DOWN(6, "总价从高到低"),
    RENT_PRICE_UP(7, "租金从低到高"),
    RENT_PRICE_DOWN(8, "租金从高到低");

    private int value;
    private String name;

    HouseSort(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
