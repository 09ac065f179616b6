/*
 * Carries the full detail of one house listing as a serializable record: price and area, floor,
 * layout counts and their display names, pictures, building/unit/room numbers, and customer and
 * broker identities and flags. Every accessor simply returns or overwrites its field, with no
 * checks or conversions. Some fields have only a getter and some only a setter, so a caller must
 * check which accessor exists. All fields still travel in the Java-serialized form.
 */
package com.kakao.second.bean;

import com.kakao.topbroker.bean.get.PhonesBean;

import java.io.Serializable;
import java.util.List;

public class SecondHouseDetail implements Serializable {
    /**
     * Fixed at 1L so editing fields does not change the class's serial id. Java serialization then
     * matches old and new streams field by field and fills fields missing from the stream with
     * their defaults. Changing this number makes previously written streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Price and building area are whole-number longs, so no fractional part can be held, and an
     * unset value reads as 0.
     */
    private long price;
    private long buildArea;
    private String structure;
    /**
     * Floor and totalFloor are set separately and never compared here, so callers that need floor
     * <= totalFloor must check it themselves.
     */
    private int floor;
    private int totalFloor;
    private String propertyName;
    private String remark;
    /**
     * Has a getter but no setter in this class, so it stays null until assigned by deserialization
     * or reflection. The getter returns the list itself, so a caller editing it edits this object.
     */
    private List<String> tagNameList;
    private String tagId;
    private String roomDetailLocationInfo;
    /**
     * Plain int codes default to 0 when never set, which reads the same as an explicit 0.
     * commissionRate below is an Integer instead, so it can be null to mean no value.
     */
    private int saleStatus;
    private int isOpen;
    /**
     * Unboxing this into an int while it is null throws NullPointerException, so check for null
     * before using it in int arithmetic.
     */
    private Integer commissionRate;
    private int ownerScale;
    private int customerScale;
    private int customerId;
    /**
     * Counts of rooms, halls and toilets are ints with setters, while roomStyleName, roomName,
     * hallName and toiletName have getters only. Setting a count does not update the matching
     * name.
     */
    private String roomStyleName;
    private int room;
    private String roomName;
    private String hallName;
    private String toiletName;
    private int hall;
    private int toilet;
    private String imgServerUrl;
    /**
     * The getter and setter share one list reference, so no copy is made in either direction.
     */
    private List<PicUrlAndDescObj> picUrlAndDescObjList;
    private int decoration;
    /**
     * projectVO and projectDTO further down are two separate fields of the same ProjectVO type.
     * Writing one leaves the other unchanged, so code must read the one it filled.
     */
    private ProjectVO projectVO;
    /**
     * Building, unit and room numbers have setters but no getters in this class. They are still
     * written out when the object is serialized.
     */
    private String buildingNum;
    private String unitNum;
    private String roomNum;
    private long houseId;
    private String customerName;
    /**
     * Customer gender and level are Integer, so they can be null. Like the number fields above,
     * they have setters only.
     */
    private Integer customerGender;
    private Integer customerLevel;
    private String customerPicUrl;
    /**
     * The setter stores the caller's list itself, so later changes to that list show up here.
     */
    private List<PhonesBean> brokerCustomerPhone;
    private ProjectVO projectDTO;
    /**
     * roomStyle, kitchen and balcony are int values with setters only, whereas kitchenName and
     * balconyName further down have getters only. Nothing links the two sets.
     */
    private int roomStyle;
    private int kitchen;
    private int balcony;
    private int propertyId;
    /**
     * Every field from here to the end of the class has only a getter, so each keeps its default
     * (null, 0 or false) unless written by deserialization or reflection.
     */
    private String brokerId;
    private int houseStatus;
    private String nimUid;
    private long cooperationId;
    private double clientId;
    private String clientNimUid;
    private boolean hired;
    private String viewNum;
    private String kitchenName;
    private String balconyName;
    private String floorRange;
    private String decorateLevelName;
    /**
     * Times and payment amounts are kept as text, not as parsed dates or numbers, so their format
     * is whatever was stored.
     */
    private String createTime;
    private String downPayment;
    private String monthlyPayment;
    /**
     * Boolean flags are read through is-prefixed getters, such as isKber and isHired, and default
     * to false.
     */
    private boolean kber;
    private String brokerName;
    private String brokerCompanyName;
    private String blockName;
    private String easemobId;
    private boolean activeNimBroker;
    private String clientEasemob;
    private boolean clientActiveNimKber;
    private int houseType;
    private String brokerPicUrl;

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

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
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

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getTagNameList() {
        return tagNameList;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getRoomDetailLocationInfo() {
        return roomDetailLocationInfo;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public Integer getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(Integer commissionRate) {
        this.commissionRate = commissionRate;
    }

    public int getOwnerScale() {
        return ownerScale;
    }

    public void setOwnerScale(int ownerScale) {
        this.ownerScale = ownerScale;
    }

    public int getCustomerScale() {
        return customerScale;
    }

    public void setCustomerScale(int customerScale) {
        this.customerScale = customerScale;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getRoomStyleName() {
        return roomStyleName;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getHallName() {
        return hallName;
    }

    public String getToiletName() {
        return toiletName;
    }

    public int getHall() {
        return hall;
    }

    public void setHall(int hall) {
        this.hall = hall;
    }

    public int getToilet() {
        return toilet;
    }

    public void setToilet(int toilet) {
        this.toilet = toilet;
    }

    public String getImgServerUrl() {
        return imgServerUrl;
    }

    public List<PicUrlAndDescObj> getPicUrlAndDescObjList() {
        return picUrlAndDescObjList;
    }

    public void setPicUrlAndDescObjList(List<PicUrlAndDescObj> picUrlAndDescObjList) {
        this.picUrlAndDescObjList = picUrlAndDescObjList;
    }

    public int getDecoration() {
        return decoration;
    }

    public void setDecoration(int decoration) {
        this.decoration = decoration;
    }

    public ProjectVO getProjectVO() {
        return projectVO;
    }

    public void setProjectVO(ProjectVO projectVO) {
        this.projectVO = projectVO;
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

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerGender(Integer customerGender) {
        this.customerGender = customerGender;
    }

    public void setCustomerLevel(Integer customerLevel) {
        this.customerLevel = customerLevel;
    }

    public String getCustomerPicUrl() {
        return customerPicUrl;
    }

    public void setCustomerPicUrl(String customerPicUrl) {
        this.customerPicUrl = customerPicUrl;
    }

    public List<PhonesBean> getBrokerCustomerPhone() {
        return brokerCustomerPhone;
    }

    public void setBrokerCustomerPhone(List<PhonesBean> brokerCustomerPhone) {
        this.brokerCustomerPhone = brokerCustomerPhone;
    }

    public ProjectVO getProjectDTO() {
        return projectDTO;
    }

    public void setProjectDTO(ProjectVO projectDTO) {
        this.projectDTO = projectDTO;
    }

    public void setRoomStyle(int roomStyle) {
        this.roomStyle = roomStyle;
    }

    public void setKitchen(int kitchen) {
        this.kitchen = kitchen;
    }

    public void setBalcony(int balcony) {
        this.balcony = balcony;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public int getHouseStatus() {
        return houseStatus;
    }

    public String getNimUid() {
        return nimUid;
    }

    public long getCooperationId() {
        return cooperationId;
    }

    public double getClientId() {
        return clientId;
    }

    public String getClientNimUid() {
        return clientNimUid;
    }

    public boolean isHired() {
        return hired;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getKitchenName() {
        return kitchenName;
    }

    public String getBalconyName() {
        return balconyName;
    }

    public String getFloorRange() {
        return floorRange;
    }

    public String getDecorateLevelName() {
        return decorateLevelName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDownPayment() {
        return downPayment;
    }

    public String getMonthlyPayment() {
        return monthlyPayment;
    }

    public boolean isKber() {
        return kber;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getBrokerCompanyName() {
        return brokerCompanyName;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getEasemobId() {
        return easemobId;
    }

    public boolean isActiveNimBroker() {
        return activeNimBroker;
    }

    public String getClientEasemob() {
        return clientEasemob;
    }

    public boolean isClientActiveNimKber() {
        return clientActiveNimKber;
    }

    public int getHouseType() {
        return houseType;
    }

    public String getBrokerPicUrl() {
        return brokerPicUrl;
    }
}
