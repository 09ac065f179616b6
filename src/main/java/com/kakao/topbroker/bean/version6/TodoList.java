package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class TodoList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<TodoKber> nkberCustomerVOS;
    private List<Todo> coopHouseVOS;
    private List<Todo> orderDynamicVOS;
    private List<Todo> systemMsgVOS;

    public List<TodoKber> getNkberCustomerVOS() {
        return nkberCustomerVOS;
    }

    public List<Todo> getCoopHouseVOS() {
        return coopHouseVOS;
    }

    public List<Todo> getOrderDynamicVOS() {
        return orderDynamicVOS;
    }

    public List<Todo> getSystemMsgVOS() {
        return systemMsgVOS;
    }
}
