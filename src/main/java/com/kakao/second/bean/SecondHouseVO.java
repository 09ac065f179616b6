package com.kakao.second.bean;

import java.io.Serializable;
import java.util.List;

public class SecondHouseVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String villageName;
    private String decoration;
    private String roomIdName;
    private String hallName;
    private String toiletName;
    private String kitchenName;
    private String balconyName;
    private String price;
    private String buildArea;
    private int isKber;
    private int viewNum;
    private String districtName;
    private String updateTime;
    private String commissionRate;
    private String customerRate;
    private int matchNum;
    private List<Object> picUrl;
    private int shareViewNum;
    private int houseStatus;
    private String isCooperation;
    private String isOpen;
    private boolean select;
    private String houseId;
    private String roomStyleName;
    private String plate;
    private String url;

    public String getVillageName() {
        return villageName;
    }

    public String getDecoration() {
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

    public String getPrice() {
        return price;
    }

    public String getBuildArea() {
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

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getCustomerRate() {
        return customerRate;
    }

    public int getMatchNum() {
        return matchNum;
    }

    public List<Object> getPicUrl() {
        return picUrl;
    }

    public int getShareViewNum() {
        return shareViewNum;
    }

    public int getHouseStatus() {
        return houseStatus;
    }

    public String getIsCooperation() {
        return isCooperation;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public boolean isSelect() {
        return select;
    }

    public String getHouseId() {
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
