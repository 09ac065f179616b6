/*
 * Serializable, getter-only record of a buyer demand shown with its broker. It holds the broker's
 * id, name, company, image URL and phone, the customer name and house type, a start area, a quote
 * range, a cooperation status code, and select and self flags.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class DemandBuyItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String brokerName;
    private String brokerCompanyName;
    private String customerName;
    private String houseType;
    /**
     * Only a start area is held here, with no end area, unlike DemandDetailItem.
     */
    private double startArea;
    private String stcwy;
    /**
     * The quotes are ints here, while DemandDetailItem keeps them as longs.
     */
    private int startQuote;
    private int endQuote;
    private int brokerId;
    private int cooperationStatus;
    private String imgUrl;
    /**
     * Neither flag has a setter, so both keep their initial false through this class.
     */
    private boolean select;
    private boolean self;
    private String phone;

    public String getBrokerName() {
        return brokerName;
    }

    public String getBrokerCompanyName() {
        return brokerCompanyName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getHouseType() {
        return houseType;
    }

    public double getStartArea() {
        return startArea;
    }

    public String getStcwy() {
        return stcwy;
    }

    public int getStartQuote() {
        return startQuote;
    }

    public int getEndQuote() {
        return endQuote;
    }

    public int getBrokerId() {
        return brokerId;
    }

    public int getCooperationStatus() {
        return cooperationStatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isSelf() {
        return self;
    }

    public String getPhone() {
        return phone;
    }
}
