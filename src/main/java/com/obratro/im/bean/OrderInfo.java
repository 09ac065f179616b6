/*
 * Serializable order record with an id, type and status. orderId is a boxed Integer, so it can be
 * null when unset, while type and status default to 0. Type has a setter but no getter.
 */
package com.obratro.im.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer orderId;
    private int orderType;
    private int orderStatus;

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}
