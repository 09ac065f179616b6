package com.obratro.im.bean;

import java.io.Serializable;

public class HouseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String housePicture;
    private String houseName;
    private int houseClass;
    private String housePrice;
    private String simpleDescribe;
    private String houseType;
    private String houseUnit;
    private String houseArea;
    private String houseDistrict;
    private String houseInfoUrl;
    private String houseId;
    private String sourceId;

    public String getHousePicture() {
        return housePicture;
    }

    public String getHouseName() {
        return houseName;
    }

    public int getHouseClass() {
        return houseClass;
    }

    public String getHousePrice() {
        return housePrice;
    }

    public String getSimpleDescribe() {
        return simpleDescribe;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getHouseUnit() {
        return houseUnit;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public String getHouseDistrict() {
        return houseDistrict;
    }

    public String getHouseInfoUrl() {
        return houseInfoUrl;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getSourceId() {
        return sourceId;
    }
}
