/*
 * Carries a purchase demand's search criteria: district ids, area and price ranges, a room list
 * and preference details, plus the customer, demand, purchase and city ids. Setters store values
 * as given and getters return them, while demandType and cityId can be written but not read by
 * method. Each range is kept as separate min and max fields with no check between them.
 */
package com.kakao.topbroker.bean.post.adddemand;

import java.io.Serializable;
import java.util.List;

public class PurchaseDemandParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private int customerId;
    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list show through this getter; the same holds for roomList and purchasePreferDetailList.
     */
    private List<Integer> districtIdList;
    /**
     * Area bounds are double while the price bounds below are int, so a price such as 150.5 can't
     * be stored without the caller rounding it first.
     */
    private double minArea;
    private double maxArea;
    private int minPrice;
    private int maxPrice;
    private int demandId;
    private int purchaseId;
    private int demandType;
    private List<Integer> roomList;
    private int purchasePrefer;
    private List<Integer> purchasePreferDetailList;
    private int cityId;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public List<Integer> getDistrictIdList() {
        return districtIdList;
    }

    public void setDistrictIdList(List<Integer> districtIdList) {
        this.districtIdList = districtIdList;
    }

    public double getMinArea() {
        return minArea;
    }

    public void setMinArea(double minArea) {
        this.minArea = minArea;
    }

    public double getMaxArea() {
        return maxArea;
    }

    public void setMaxArea(double maxArea) {
        this.maxArea = maxArea;
    }

    public int getMinPrice() {
        return minPrice;
    }

    /**
     * Nothing checks that minPrice is at most maxPrice; a reversed pair, or both left at 0, is
     * stored and returned as is.
     */
    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public int getDemandId() {
        return demandId;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public int getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(int purchaseId) {
        this.purchaseId = purchaseId;
    }

    public void setDemandType(int demandType) {
        this.demandType = demandType;
    }

    public List<Integer> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<Integer> roomList) {
        this.roomList = roomList;
    }

    public int getPurchasePrefer() {
        return purchasePrefer;
    }

    public void setPurchasePrefer(int purchasePrefer) {
        this.purchasePrefer = purchasePrefer;
    }

    public List<Integer> getPurchasePreferDetailList() {
        return purchasePreferDetailList;
    }

    public void setPurchasePreferDetailList(List<Integer> purchasePreferDetailList) {
        this.purchasePreferDetailList = purchasePreferDetailList;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
