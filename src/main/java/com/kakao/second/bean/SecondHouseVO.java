/*
 * Holds the summary of one house for list display: names, layout names, price, area, counters,
 * flags and picture URLs. Only updateTime and select have setters. Every other field is read-only
 * here and keeps its default (null, 0 or false) unless written by deserialization or reflection.
 */
package com.kakao.second.bean;

import java.io.Serializable;
import java.util.List;

public class SecondHouseVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String villageName;
    /**
     * Decoration is a long here, while SecondHouseDetail keeps it as an int, so copying a value
     * from this class into that one needs a narrowing cast.
     */
    private long decoration;
    private String roomIdName;
    private String hallName;
    private String toiletName;
    private String kitchenName;
    private String balconyName;
    private long price;
    private long buildArea;
    /**
     * isKber is an int code rather than a boolean, so callers compare it to a number instead of
     * testing it directly.
     */
    private int isKber;
    private int viewNum;
    private String districtName;
    private String updateTime;
    private int commissionRate;
    private int customerRate;
    private int matchNum;
    /**
     * The getter returns the stored list itself, so edits made by the caller change this object.
     */
    private List<String> picUrl;
    private int shareViewNum;
    private int houseStatus;
    private int isCooperation;
    private int isOpen;
    /**
     * The one flag here that callers can flip through a setter. It starts false.
     */
    private boolean select;
    /**
     * houseId is an int here but a long in SecondHouseDetail and SecondMatchResult, so values
     * above Integer.MAX_VALUE cannot be held in this field.
     */
    private int houseId;
    private String roomStyleName;
    private String plate;
    private String url;

    public String getVillageName() {
        return villageName;
    }

    public long getDecoration() {
        return decoration;
    }

    public String getRoomIdName() {
        return roomIdName;
    }

    public String getHallName() {
        return hallName;
    }

    public String getToiletName() {
        return toiletName;
    }

    public String getKitchenName() {
        return kitchenName;
    }

    public String getBalconyName() {
        return balconyName;
    }

    public long getPrice() {
        return price;
    }

    public long getBuildArea() {
        return buildArea;
    }

    public int getIsKber() {
        return isKber;
    }

    public int getViewNum() {
        return viewNum;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getCommissionRate() {
        return commissionRate;
    }

    public int getCustomerRate() {
        return customerRate;
    }

    public int getMatchNum() {
        return matchNum;
    }

    public List<String> getPicUrl() {
        return picUrl;
    }

    public int getShareViewNum() {
        return shareViewNum;
    }

    public int getHouseStatus() {
        return houseStatus;
    }

    public int getIsCooperation() {
        return isCooperation;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getHouseId() {
        return houseId;
    }

    public String getRoomStyleName() {
        return roomStyleName;
    }

    public String getPlate() {
        return plate;
    }

    public String getUrl() {
        return url;
    }
}
