/*
 * Maps integer codes to phone-number reporting types and tests whether a type is allowed for a
 * code. getWithValue turns 0, 1 and 2 into HIDE, FULL and ALL, and turns any other value, such as
 * -1 or 5, into NONE.
 */
package com.kakao.topbroker.control.recommend;

/**
 * 报备号码类型
 */

public enum ReportType {
    NONE(-1, "无"),
    HIDE(0, "隐号"),
    FULL(1, "全号"),
    ALL(2, "全号,隐号");


    private int value;
    private String name;

    ReportType(int value, String name) {
        this.value = value;
        this.name = name;
    }




    public static ReportType getWithValue(int value){
        switch (value){
            case 0:
                return HIDE;
            case 1:
                return FULL;
            case 2:
                return ALL;
            default:
                return NONE;
        }
    }

    /**
     * 判断状态是否能够选择
     * @param code
     * @param reportType
     * @return
     */
    public static boolean canSelect(int code, ReportType reportType){
        // A null type always passes. Code 0 accepts HIDE or ALL, code 1 accepts FULL or ALL, and
        // any other code accepts every type. For example, canSelect(1, HIDE) is false and
        // canSelect(3, HIDE) is true.
        if (reportType == null){
            return true;
        }
        if (code == 0){//可以报全号和隐号
            return HIDE==reportType || ALL==reportType;
        }else if (code == 1){//只能报全号
            return FULL==reportType || ALL==reportType;
        }
        return true;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
