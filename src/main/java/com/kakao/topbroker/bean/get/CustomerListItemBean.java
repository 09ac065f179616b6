/*
 * Serializable row for one customer in a list. It holds identity and contact phones, client
 * account ids, group and level, warning and last-operation data, and requirement ranges with a
 * match flag for each criterion plus a score. Only customerId, customerName, picUrl, gender, the
 * phone list, clientId, firstLetter and selected have setters. Every other field is read-only from
 * Java and holds what deserialization or reflection writes, or its default.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class CustomerListItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int customerId;
    private String customerName;
    private String picUrl;
    private int gender;
    /**
     * The setter stores the caller's list as is, so later edits to that list show through here;
     * when unset it is null.
     */
    private List<PhonesBean> brokerCustomerPhone;
    private int clientId;
    private String clientNimUid;
    private String clientEasemob;
    private boolean clientActiveNimKber;
    /**
     * The field itself is named isHired, so its getter becomes isIsHired and bean introspection
     * reports the property as isHired.
     */
    private boolean isHired;
    private String groupName;
    private int level;
    private int warnType;
    private String warnDate;
    private String operateTime;
    private int operateType;
    private String buildingName;
    private String orderStatus;
    /**
     * Stored as a String, not a char, and set from outside; nothing here derives it from
     * customerName.
     */
    private String firstLetter;
    /**
     * Defaults to false and changes only through setSelected or deserialization.
     */
    private boolean selected;
    private String regionName;
    /**
     * Each match flag (region, price, area, room) sits beside the value it judges and is read on
     * its own. Nothing here recomputes a flag from minPrice, maxPrice or the area bounds.
     */
    private boolean matchRegion;
    /**
     * Price bounds are ints while the area bounds below are floats, so an area such as 89.5 keeps
     * its fraction but a price cannot.
     */
    private int minPrice;
    private int maxPrice;
    private boolean matchPrice;
    private float minArea;
    private float maxArea;
    private boolean matchArea;
    private String roomName;
    private boolean matchRoom;
    /**
     * An int with no setter; nothing in this class ties it to the match flags.
     */
    private int score;
    private String sourceType;
    private String remark;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public List<PhonesBean> getBrokerCustomerPhone() {
        return brokerCustomerPhone;
    }

    public void setBrokerCustomerPhone(List<PhonesBean> brokerCustomerPhone) {
        this.brokerCustomerPhone = brokerCustomerPhone;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getClientNimUid() {
        return clientNimUid;
    }

    public String getClientEasemob() {
        return clientEasemob;
    }

    public boolean isClientActiveNimKber() {
        return clientActiveNimKber;
    }

    public boolean isIsHired() {
        return isHired;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getLevel() {
        return level;
    }

    public int getWarnType() {
        return warnType;
    }

    public String getWarnDate() {
        return warnDate;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getRegionName() {
        return regionName;
    }

    public boolean isMatchRegion() {
        return matchRegion;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public boolean isMatchPrice() {
        return matchPrice;
    }

    public float getMinArea() {
        return minArea;
    }

    public float getMaxArea() {
        return maxArea;
    }

    public boolean isMatchArea() {
        return matchArea;
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean isMatchRoom() {
        return matchRoom;
    }

    public int getScore() {
        return score;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getRemark() {
        return remark;
    }
}
