/*
 * Serializable record of a house listing with unit, floor, tags, area, rent, total and unit price,
 * filled through setters. Only houseUnit has a getter. The public houseDistrict is built by
 * setHouseDistrict from district and plate instead of being assigned directly.
 */
package com.obratro.im.bean;

import java.io.Serializable;
import java.util.List;

public class SecondHouseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int houseId;
    private String houseName;
    private String housePicture;
    private String houseType;
    private String houseUnit;
    private String houseFloor;
    private List<String> houseTags;
    private String houseArea;
    private String rentPrice;
    private String houseInfoUrl;
    private String houseTotalPrice;
    private String housePrice;
    public String houseDistrict;

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setHousePicture(String housePicture) {
        this.housePicture = housePicture;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseUnit() {
        return houseUnit;
    }

    public void setHouseUnit(String houseUnit) {
        this.houseUnit = houseUnit;
    }

    public void setHouseFloor(String houseFloor) {
        this.houseFloor = houseFloor;
    }

    public void setHouseTags(List<String> houseTags) {
        this.houseTags = houseTags;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public void setRentPrice(String rentPrice) {
        this.rentPrice = rentPrice;
    }

    public void setHouseInfoUrl(String houseInfoUrl) {
        this.houseInfoUrl = houseInfoUrl;
    }

    public void setHouseTotalPrice(String houseTotalPrice) {
        this.houseTotalPrice = houseTotalPrice;
    }

    public void setHousePrice(String housePrice) {
        this.housePrice = housePrice;
    }

    /**
     * 区域显示为 "城市/区 板块"，空的部分省略
     */
    public void setHouseDistrict(String district, String plate) {
        // Joins the non-empty parts with one space: district "X" and plate "Y" give "X Y", and
        // district "X" with plate null gives "X".
        StringBuilder sb = new StringBuilder();
        if (district != null && district.length() > 0) {
            sb.append(district);
        }
        if (plate != null && plate.length() > 0) {
            // Checking the builder's length rather than district keeps a lone plate free of a
            // leading space.
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(plate);
        }
        // Always a string; when both inputs are null or empty it is empty, never null.
        houseDistrict = sb.toString();
    }
}
