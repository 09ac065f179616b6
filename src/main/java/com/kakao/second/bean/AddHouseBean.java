/*
 * Bean that gathers one house listing: layout, price and area, location down to coordinates, floor
 * and unit numbers, commission and scale figures, an optional customer profile, a list of
 * PicUrlAndDescObj pictures and a list of PhonesBean phones. Every field has a setter, and the
 * setters can be called in any order. Only the fields from the picture list through isOpen also
 * have getters. The fixed serialVersionUID lets serialized instances still load after fields are
 * added, and an added field gets its default value.
 */
package com.kakao.second.bean;

import com.kakao.topbroker.bean.get.PhonesBean;

import java.io.Serializable;
import java.util.List;

public class AddHouseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Set-only, with no getter, so it stays 0 unless setCustomerId is called and no method here
     * reads it back.
     */
    private int customerId;
    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through this bean, and null is accepted.
     */
    private List<PicUrlAndDescObj> picUrlAndDescObjList;
    private String structure;
    private String blockName;
    private String districtName;
    private int room;
    private int hall;
    private long price;
    private long buildArea;
    private String projectName;
    private int houseType;
    private String remark;
    /**
     * Kept as an int rather than a boolean, so HouseUtils.isOpen(getIsOpen()) returns true only
     * when the value is 1; a value of 0, 2 or -1 gives false.
     */
    private int isOpen;
    private int projectId;
    private int cityId;
    private String cityName;
    /**
     * districtId and blockId are Strings while projectId and cityId are ints, so callers must
     * supply the ids in these differing types.
     */
    private String districtId;
    private String blockId;
    private String address;
    /**
     * Latitude and longitude default to 0.0 when never set, and this class cannot tell that
     * default apart from a real coordinate of 0.0.
     */
    private double latitude;
    private double longitude;
    private int roomStyle;
    private int toilet;
    private int decoration;
    private int saleStatus;
    private int propertyId;
    private int floor;
    private int totalFloor;
    private String tagId;
    private String buildingNum;
    private String unitNum;
    private String roomNum;
    /**
     * commissionRate and the Integer fields below are boxed, so they stay null until they are set.
     * Unboxing a null one into a float or int throws NullPointerException.
     */
    private Float commissionRate;
    private Integer customerScale;
    private Integer ownerScale;
    private String customerName;
    private Integer gender;
    private Integer customerLevel;
    private String picUrl;
    /**
     * Stored by reference like the picture list, and both null and an empty list are accepted.
     */
    private List<PhonesBean> brokerCustomerPhone;

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public List<PicUrlAndDescObj> getPicUrlAndDescObjList() {
        return picUrlAndDescObjList;
    }

    public void setPicUrlAndDescObjList(List<PicUrlAndDescObj> picUrlAndDescObjList) {
        this.picUrlAndDescObjList = picUrlAndDescObjList;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getHall() {
        return hall;
    }

    public void setHall(int hall) {
        this.hall = hall;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(long buildArea) {
        this.buildArea = buildArea;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * From this setter to the end of the class, no setter has a matching getter.
     */
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRoomStyle(int roomStyle) {
        this.roomStyle = roomStyle;
    }

    public void setToilet(int toilet) {
        this.toilet = toilet;
    }

    public void setDecoration(int decoration) {
        this.decoration = decoration;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setTotalFloor(int totalFloor) {
        this.totalFloor = totalFloor;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setBuildingNum(String buildingNum) {
        this.buildingNum = buildingNum;
    }

    public void setUnitNum(String unitNum) {
        this.unitNum = unitNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public void setCommissionRate(Float commissionRate) {
        this.commissionRate = commissionRate;
    }

    public void setCustomerScale(Integer customerScale) {
        this.customerScale = customerScale;
    }

    public void setOwnerScale(Integer ownerScale) {
        this.ownerScale = ownerScale;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setCustomerLevel(Integer customerLevel) {
        this.customerLevel = customerLevel;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setBrokerCustomerPhone(List<PhonesBean> brokerCustomerPhone) {
        this.brokerCustomerPhone = brokerCustomerPhone;
    }
}
