/*
 * Rental listing record in which some fields have only getters, some only setters and many both.
 * Most enumerated attributes appear twice, as a Code String and a Label String, and the two are
 * stored independently. localCooperation decides from sourceName alone whether the listing has a
 * source company. Unset numbers read as 0 and unset objects as null.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class RentHouseItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id, displayName, url, district, block, redBagStatus, updateTime, brokerage, sourceName, logo
     * and houseType have getters only, so nothing here assigns them; they are filled from outside,
     * for example by reflective deserialization.
     */
    private long id;
    private String displayName;
    private String url;
    private int rentType;
    /**
     * price and area are primitive doubles, so an unknown value reads as 0.0 and can't be told
     * from a real zero.
     */
    private double price;
    private double area;
    private String district;
    private String block;
    private int redBagStatus;
    private String updateTime;
    /**
     * brokerage is a boxed Double and may be null, unlike commissionRate; unboxing a null
     * getBrokerage() into a double throws NullPointerException.
     */
    private Double brokerage;
    /**
     * customerScale and ownerScale are ints with no range check here; any value a setter gets is
     * stored.
     */
    private int customerScale;
    private int ownerScale;
    private String sourceName;
    private boolean select;
    private String logo;
    private String houseType;
    private String houseDesc;
    /**
     * pictures holds PictureDTO objects with url and intro, while pictureList holds bare Strings
     * and has only a setter; the two lists are not kept in step.
     */
    private List<PictureDTO> pictures;
    private List<VideoDTO> videoList;
    private String villageName;
    private String address;
    private List<String> pictureList;
    /**
     * Stored by reference like every list here, so editing the passed list later changes this
     * item.
     */
    private List<LabelDTO> labelList;
    /**
     * Each Label field has a matching Code field (roomTypeStructure, propertyType, period,
     * payType, rentRoom); the pairs are separate, so setting periodCode leaves periodLabel as it
     * was.
     */
    private String roomTypeStructureLabel;
    private String propertyTypeLabel;
    /**
     * period, payType, buildingType and rentRoom have setters but no getters, so their values can
     * be written but not read back through this class.
     */
    private String period;
    private String periodLabel;
    private String payType;
    private String payTypeLabel;
    private String buildingType;
    private String rentRoom;
    private String rentRoomLabel;
    private String roomTypeStructureCode;
    private String rentRoomCode;
    /**
     * decorateStatusCode and decorateStatus are two separate Strings, each with its own getter and
     * setter.
     */
    private String decorateStatusCode;
    private String payTypeCode;
    private String periodCode;
    /**
     * roomCount, hallCount and toiletCount are separate ints, each 0 until set.
     */
    private int roomCount;
    private String propertyTypeCode;
    /**
     * List of RentFacility entries, of which only value is readable.
     */
    private List<RentFacility> facility;
    /**
     * floor and totalFloor are stored as given, with no check between them.
     */
    private int floor;
    private int totalFloor;
    /**
     * isOpen is an int, not a boolean, so any int value can be stored.
     */
    private int isOpen;
    /**
     * Unit, room and building numbers are Strings, so leading zeros such as "0301" are kept, which
     * an int would drop.
     */
    private String unitNum;
    private String roomNum;
    private String buildingNum;
    /**
     * customerPhone and customerName have getters and setters, while customerId can only be set.
     */
    private String customerPhone;
    private String customerName;
    /**
     * commissionRate is a primitive double, 0.0 until set.
     */
    private double commissionRate;
    private int gender;
    private int hallCount;
    private int toiletCount;
    /**
     * saleStatus is an int, unlike the String sellStatus of NewHouseItem, so the two can't be
     * compared directly.
     */
    private int saleStatus;
    private long customerId;
    private String decorateStatus;
    /**
     * villageId and cityId are ints while blockId and districtId are Strings; all four, with
     * latitude, longitude and districtName, are set-only here.
     */
    private int villageId;
    private int cityId;
    private String blockId;
    private String districtId;
    /**
     * Primitive doubles, so unlike the boxed ones in NewHouseSearch they can't be null and hold
     * 0.0 when unset.
     */
    private double latitude;
    private double longitude;
    /**
     * districtName is set separately from district, which has only a getter; the two are not
     * linked.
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

    public int getRentType() {
        return rentType;
    }

    public void setRentType(int rentType) {
        this.rentType = rentType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public String getDistrict() {
        return district;
    }

    public String getBlock() {
        return block;
    }

    public int getRedBagStatus() {
        return redBagStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Returns null when no brokerage was given.
     */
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

    public boolean isSelect() {
        return select;
    }

    /**
     * select is the only boolean with a setter here, so code can flip it on an item in place.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getLogo() {
        return logo;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getHouseDesc() {
        return houseDesc;
    }

    public void setHouseDesc(String houseDesc) {
        this.houseDesc = houseDesc;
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

    public List<LabelDTO> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelDTO> labelList) {
        this.labelList = labelList;
    }

    public String getRoomTypeStructureLabel() {
        return roomTypeStructureLabel;
    }

    public void setRoomTypeStructureLabel(String roomTypeStructureLabel) {
        this.roomTypeStructureLabel = roomTypeStructureLabel;
    }

    public String getPropertyTypeLabel() {
        return propertyTypeLabel;
    }

    public void setPropertyTypeLabel(String propertyTypeLabel) {
        this.propertyTypeLabel = propertyTypeLabel;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriodLabel() {
        return periodLabel;
    }

    public void setPeriodLabel(String periodLabel) {
        this.periodLabel = periodLabel;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayTypeLabel() {
        return payTypeLabel;
    }

    public void setPayTypeLabel(String payTypeLabel) {
        this.payTypeLabel = payTypeLabel;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public void setRentRoom(String rentRoom) {
        this.rentRoom = rentRoom;
    }

    public String getRentRoomLabel() {
        return rentRoomLabel;
    }

    public void setRentRoomLabel(String rentRoomLabel) {
        this.rentRoomLabel = rentRoomLabel;
    }

    public String getRoomTypeStructureCode() {
        return roomTypeStructureCode;
    }

    public void setRoomTypeStructureCode(String roomTypeStructureCode) {
        this.roomTypeStructureCode = roomTypeStructureCode;
    }

    public String getRentRoomCode() {
        return rentRoomCode;
    }

    public void setRentRoomCode(String rentRoomCode) {
        this.rentRoomCode = rentRoomCode;
    }

    public String getDecorateStatusCode() {
        return decorateStatusCode;
    }

    public void setDecorateStatusCode(String decorateStatusCode) {
        this.decorateStatusCode = decorateStatusCode;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getPeriodCode() {
        return periodCode;
    }

    public void setPeriodCode(String periodCode) {
        this.periodCode = periodCode;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public String getPropertyTypeCode() {
        return propertyTypeCode;
    }

    public void setPropertyTypeCode(String propertyTypeCode) {
        this.propertyTypeCode = propertyTypeCode;
    }

    public List<RentFacility> getFacility() {
        return facility;
    }

    public void setFacility(List<RentFacility> facility) {
        this.facility = facility;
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

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     * 本地合作房源（没有来源公司），显示佣金；其他显示来源公司名
     */
    public boolean localCooperation() {
        // sourceName null or "" gives true; " " gives false, since only zero length counts as
        // empty; any company name gives false.
        return sourceName == null || sourceName.length() == 0;
    }
}
