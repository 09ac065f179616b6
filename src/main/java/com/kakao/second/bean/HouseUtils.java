/*
 * Static checks: isOpen(1) returns true, while isOpen(0), isOpen(2) and isOpen(-1) all return
 * false.
 */
package com.kakao.second.bean;

/**
 * 房源状态判断；isCooperation、isOpen 均以 1 表示“是”
 */
public class HouseUtils {

    public static boolean isCooperation(int isCooperation) {
        return isCooperation == 1;
    }

    public static boolean isOpen(int isOpen) {
        return isOpen == 1;
    }
}
