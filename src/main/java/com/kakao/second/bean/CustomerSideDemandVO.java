/*
 * Serializable demand record holding area and price bounds as long min/max pairs, a room count and
 * a customer name, all read through getters. Nothing here checks that each min is at most its max.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class CustomerSideDemandVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private long areaMin;
    private long areaMax;
    private long priceMin;
    private long priceMax;
    private String customerName;
    private int room;
    /**
     * Public and without a getter, unlike the other fields, so code reads and writes it directly.
     */
    public String brokerName;

    public long getAreaMin() {
        return areaMin;
    }

    public long getAreaMax() {
        return areaMax;
    }

    public long getPriceMin() {
        return priceMin;
    }

    public long getPriceMax() {
        return priceMax;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getRoom() {
        return room;
    }
}
