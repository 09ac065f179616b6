/*
 * Gives the two building source types the int codes 1 and 2, read through getTypeValue.
 */
package com.kakao.topbroker.control.main.utils;

/**
 * 楼盘来源类型：平台自有楼盘 / 全网楼盘
 */
public enum BuildingType {
    XIAO_GUAN_BUILDING_TYPE(1),
    ALL_NET_BUILDING_TYPE(2);

    private int typeValue;

    BuildingType(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }
}
