package com.kakao.second.bean;

import java.io.Serializable;

public class CustomerSideDemandVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String areaMin;
    private String areaMax;
    private String priceMin;
    private String priceMax;
    private String customerName;
    private int room;
    public String brokerName;

    public String getAreaMin() {
        return areaMin;
    }

    public String getAreaMax() {
        return areaMax;
    }

    public String getPriceMin() {
        return priceMin;
    }

    public String getPriceMax() {
        return priceMax;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getRoom() {
        return room;
    }
}
