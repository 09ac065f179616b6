/*
 * Serializable, getter-only record of one voucher. It holds the customer name, the customer and
 * voucher amounts, a voucher status, creation, order and payment times, and the order number. It
 * also holds the building, unit, house number, area and price of the house the voucher belongs to.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class CouponInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String customerUserName;
    /**
     * The amounts are ints here, while CouponAmountBean holds amounts of the same names as
     * doubles.
     */
    private int customerAmount;
    private int voucherAmount;
    private String voucherStatus;
    /**
     * Times are kept as unparsed strings; this class does no date handling.
     */
    private String createTime;
    private String orderCreateTime;
    private String orderNo;
    private String payDateTime;
    private String buildingName;
    private String buildingNo;
    private String houseUnit;
    private String houseNo;
    private int houseArea;
    private int housePrice;

    public String getCustomerUserName() {
        return customerUserName;
    }

    public int getCustomerAmount() {
        return customerAmount;
    }

    public int getVoucherAmount() {
        return voucherAmount;
    }

    public String getVoucherStatus() {
        return voucherStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayDateTime() {
        return payDateTime;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    public String getHouseUnit() {
        return houseUnit;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public int getHouseArea() {
        return houseArea;
    }

    public int getHousePrice() {
        return housePrice;
    }
}
