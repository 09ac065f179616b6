/*
 * Holds one second-hand house listing: identity, display text, prices and area, location, media,
 * labels, room layout, floor data and customer details. Most fields have getters and a subset also
 * have setters, so only that subset can be changed after the object is filled; some id and text
 * fields have setters only. localCooperation derives from sourceName whether the listing has a
 * source company.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class SecondHouseItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive numeric fields read 0 or 0.0 when never filled, so an unset value cannot be told
     * from a real zero.
     */
    private long id;
    private String displayName;
    private String url;
    /**
     * totalPrice, unitPrice and buildingArea are independent values; nothing here recomputes one
     * from another, so changing the area through its setter leaves the unit price as it was.
     */
    private double totalPrice;
    private double unitPrice;
    private double buildingArea;
    private String district;
    private String block;
    private String logo;
    private String updateTime;
    /**
     * Boxed Double, unlike the other numbers, so it can be null; unboxing it into a double without
     * a check throws NullPointerException.
     */
    private Double brokerage;
    private int customerScale;
    private int ownerScale;
    /**
     * Null or empty means no source company; see localCooperation.
     */
    private String sourceName;
    private int redBagStatus;
    /**
     * Plain flag with a setter; nothing in this class derives it from other fields.
     */
    private boolean select;
    private String houseType;
    /**
     * Latitude and longitude default to 0.0 when never set.
     */
    private double latitude;
    private double longitude;
    private String sellPoint;
    /**
     * Two picture fields coexist: pictures holds PictureDTO objects with getter and setter, while
     * pictureList holds strings and has only a setter, so filling one leaves the other untouched.
     */
    private List<PictureDTO> pictures;
    private List<VideoDTO> videoList;
    private String villageName;
    private String address;
    private List<String> pictureList;
    /**
     * roomTypeStructure has only a setter; its label and code forms are separate fields that are
     * set independently.
     */
    private String roomTypeStructure;
    private String roomTypeStructureLabel;
    private List<LabelDTO> labelList;
    private String propertyTypeLabel;
    private String roomTypeStructureCode;
    private String propertyTypeCode;
    /**
     * roomCount, hallCount and toiletCount are separate ints and are not parsed from
     * roomTypeStructure.
     */
    private int roomCount;
    private String decorateStatusCode;
    /**
     * floor and totalFloor are independent values; setting one does not adjust the other.
     */
    private int floor;
    private int totalFloor;
    /**
     * An int rather than a boolean, so any int value can be stored, not only two states.
     */
    private int isOpen;
    private String unitNum;
    private String roomNum;
    private String buildingNum;
    /**
     * Of customerPhone, customerName, gender and customerId, only customerId has no getter.
     */
    private String customerPhone;
    private String customerName;
    /**
     * A primitive double that reads 0.0 when unset, whereas brokerage can be null.
     */
    private double commissionRate;
    private int gender;
    private int hallCount;
    private int toiletCount;
    private int saleStatus;
    /**
     * Set-only, like villageId, cityId, blockId, districtId and districtName; these values can be
     * read back only through reflection or Java serialization.
     */
    private long customerId;
    private String decorateStatus;
    /**
     * villageId and cityId are ints while blockId and districtId are strings, and
     * SecondHouseSearch filters by lists of Long, so matching an item against a search needs a
     * different conversion for each.
     */
    private int villageId;
    private int cityId;
    private String blockId;
    private String districtId;
    /**
     * districtName is separate from district, which has a getter and no setter; setting one does
     * not change the other.
     */
    private String districtName;

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUrl() {
        return url;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getBuildingArea() {
        return buildingArea;
    }

    public void setBuildingArea(double buildingArea) {
        this.buildingArea = buildingArea;
    }

    public String getDistrict() {
        return district;
    }

    public String getBlock() {
        return block;
    }

    public String getLogo() {
        return logo;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Double getBrokerage() {
        return brokerage;
    }

    public int getCustomerScale() {
        return customerScale;
    }

    public void setCustomerScale(int customerScale) {
        this.customerScale = customerScale;
    }

    public int getOwnerScale() {
        return ownerScale;
    }

    public void setOwnerScale(int ownerScale) {
        this.ownerScale = ownerScale;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getRedBagStatus() {
        return redBagStatus;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getHouseType() {
        return houseType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getSellPoint() {
        return sellPoint;
    }

    public void setSellPoint(String sellPoint) {
        this.sellPoint = sellPoint;
    }

    public List<PictureDTO> getPictures() {
        return pictures;
    }

    public void setPictures(List<PictureDTO> pictures) {
        this.pictures = pictures;
    }

    public List<VideoDTO> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoDTO> videoList) {
        this.videoList = videoList;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    public void setRoomTypeStructure(String roomTypeStructure) {
        this.roomTypeStructure = roomTypeStructure;
    }

    public String getRoomTypeStructureLabel() {
        return roomTypeStructureLabel;
    }

    public void setRoomTypeStructureLabel(String roomTypeStructureLabel) {
        this.roomTypeStructureLabel = roomTypeStructureLabel;
    }

    public List<LabelDTO> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelDTO> labelList) {
        this.labelList = labelList;
    }

    public String getPropertyTypeLabel() {
        return propertyTypeLabel;
    }

    public void setPropertyTypeLabel(String propertyTypeLabel) {
        this.propertyTypeLabel = propertyTypeLabel;
    }

    public String getRoomTypeStructureCode() {
        return roomTypeStructureCode;
    }

    public void setRoomTypeStructureCode(String roomTypeStructureCode) {
        this.roomTypeStructureCode = roomTypeStructureCode;
    }

    public String getPropertyTypeCode() {
        return propertyTypeCode;
    }

    public void setPropertyTypeCode(String propertyTypeCode) {
        this.propertyTypeCode = propertyTypeCode;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public String getDecorateStatusCode() {
        return decorateStatusCode;
    }

    public void setDecorateStatusCode(String decorateStatusCode) {
        this.decorateStatusCode = decorateStatusCode;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getTotalFloor() {
        return totalFloor;
    }

    public void setTotalFloor(int totalFloor) {
        this.totalFloor = totalFloor;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(String unitNum) {
        this.unitNum = unitNum;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getBuildingNum() {
        return buildingNum;
    }

    public void setBuildingNum(String buildingNum) {
        this.buildingNum = buildingNum;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public double getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(double commissionRate) {
        this.commissionRate = commissionRate;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHallCount() {
        return hallCount;
    }

    public void setHallCount(int hallCount) {
        this.hallCount = hallCount;
    }

    public int getToiletCount() {
        return toiletCount;
    }

    public void setToiletCount(int toiletCount) {
        this.toiletCount = toiletCount;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getDecorateStatus() {
        return decorateStatus;
    }

    public void setDecorateStatus(String decorateStatus) {
        this.decorateStatus = decorateStatus;
    }

    public void setVillageId(int villageId) {
        this.villageId = villageId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     * 本地合作房源（没有来源公司），显示佣金；其他显示来源公司名
     */
    public boolean localCooperation() {
        // Checks length without trimming, so a sourceName made of spaces counts as a source
        // company: null gives true, "" gives true, " " gives false.
        return sourceName == null || sourceName.length() == 0;
    }
}
