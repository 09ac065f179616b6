package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class TodoList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Object> nkberCustomerVOS;
    private List<Object> coopHouseVOS;
    private List<Object> orderDynamicVOS;
    private List<Object> systemMsgVOS;

    public List<Object> getNkberCustomerVOS() {
        return nkberCustomerVOS;
    }

    public List<Object> getCoopHouseVOS() {
        return coopHouseVOS;
    }

    public List<Object> getOrderDynamicVOS() {
        return orderDynamicVOS;
    }

    public List<Object> getSystemMsgVOS() {
        return systemMsgVOS;
    }
}
