/*
 * Serializable record of one house entry in a demand list. It holds the house type, id, name and
 * image URL; the commission, price, area and sale amount as strings; a like code, house and order
 * status codes with their display names; a mine code; and a building type string.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class DemandItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int houseType;
    private String commission;
    private String price;
    private String stcwy;
    private String area;
    private String saleAmount;
    private String houseName;
    /**
     * isLike, houseStatus and houseStatusName are the only fields with setters, so they are the
     * only ones this class lets callers change.
     */
    private int isLike;
    private int houseStatus;
    private String houseStatusName;
    /**
     * Like isLike, this is an int code rather than a boolean.
     */
    private int isMyHouse;
    private int orderStatus;
    private String orderStatusName;
    private String imageUrl;
    private int houseId;
    private String weiXinBuildingType;

    public int getHouseType() {
        return houseType;
    }

    public String getCommission() {
        return commission;
    }

    public String getPrice() {
        return price;
    }

    public String getStcwy() {
        return stcwy;
    }

    public String getArea() {
        return area;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public String getHouseName() {
        return houseName;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getHouseStatus() {
        return houseStatus;
    }

    public void setHouseStatus(int houseStatus) {
        this.houseStatus = houseStatus;
    }

    public String getHouseStatusName() {
        return houseStatusName;
    }

    public void setHouseStatusName(String houseStatusName) {
        this.houseStatusName = houseStatusName;
    }

    public int getIsMyHouse() {
        return isMyHouse;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getHouseId() {
        return houseId;
    }

    public String getWeiXinBuildingType() {
        return weiXinBuildingType;
    }
}
