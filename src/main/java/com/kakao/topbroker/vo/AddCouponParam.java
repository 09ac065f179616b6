/*
 * Collects a customer user id, building id and number, house unit and number, area and price in
 * one serializable bean with plain accessors and no checks; it performs no work itself.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class AddCouponParam implements Serializable{

    private int customerUserId;
    private int buildingId;
    /**
     * Building number, unit and house number are strings stored exactly as given, with no format
     * check; unset ones stay null.
     */
    private String buildingNo;
    private String houseUnit;
    private String houseNo;
    /**
     * Area and price hold whole numbers only; an unset field reads 0, indistinguishable from an
     * explicit zero.
     */
    private int houseArea;
    private int housePrice;

    public int getCustomerUserId() {
        return customerUserId;
    }

    public void setCustomerUserId(int customerUserId) {
        this.customerUserId = customerUserId;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    public void setBuildingNo(String buildingNo) {
        this.buildingNo = buildingNo;
    }

    public String getHouseUnit() {
        return houseUnit;
    }

    public void setHouseUnit(String houseUnit) {
        this.houseUnit = houseUnit;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public int getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(int houseArea) {
        this.houseArea = houseArea;
    }

    public int getHousePrice() {
        return housePrice;
    }

    public void setHousePrice(int housePrice) {
        this.housePrice = housePrice;
    }
}
