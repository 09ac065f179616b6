/*
 * Lists 21 filter condition kinds. Each has a key string equal to its own member name and a
 * display group name. isMulSelect decides whether a kind allows more than one option.
 */
package com.kakao.topbroker.control.main.utils;

/**
 * 搜索条件类型，value 为字典项类型（getDictionaryByItemType 的参数），name 为筛选栏上的分组名
 */
public enum SearchConditionType {
    propertyType("propertyType", "物业类型"),
    unitPrice("unitPrice", "单价"),
    totalPrice("totalPrice", "总价"),
    rentPrice("rentPrice", "租金"),
    sellStatus("sellStatus", "销售状态"),
    buildingArea("buildingArea", "面积"),
    roomCount("roomCount", "户型"),
    decorateStatus("decorateStatus", "装修"),
    houseType("houseType", "房屋类型"),
    rentType("rentType", "出租方式"),
    rentLabel("rentLabel", "出租标签"),
    secondLabel("secondLabel", "二手房标签"),
    direction("direction", "朝向"),
    elevator("elevator", "电梯"),
    buildingHeight("buildingHeight", "楼层"),
    buildingAge("buildingAge", "房龄"),
    rentFacility("rentFacility", "配套设施"),
    roomTypeStructure("roomTypeStructure", "户型结构"),
    rentRoom("rentRoom", "出租房间"),
    rentPayType("rentPayType", "付款方式"),
    rentPeriod("rentPeriod", "租期");

    private String value;
    private String name;

    SearchConditionType(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * 价格、面积、出租方式是区间/互斥条件，只能单选；其余可多选
     */
    public static boolean isMulSelect(SearchConditionType type) {
        // Switching on a null type throws NullPointerException, so callers must pass a real
        // member.
        switch (type) {
            case unitPrice:
            case totalPrice:
            case rentPrice:
            case buildingArea:
            case rentType:
                // Only these five kinds return false. For example, totalPrice is single-select.
                return false;
            // Any member without a case here, such as roomCount, is treated as multi-select.
            default:
                return true;
        }
    }
}
