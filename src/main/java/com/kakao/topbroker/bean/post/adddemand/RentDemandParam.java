/*
 * Carries one rent demand: customer, demand and rent ids, the room, area, price, location and
 * village fields, and the city. Each setter stores its argument unchanged and each getter returns
 * it; demandType and districtId have setters only. Its fields match the sell demand parameter's,
 * with rentId in place of sellId.
 */
package com.kakao.topbroker.bean.post.adddemand;

import java.io.Serializable;

public class RentDemandParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private int customerId;
    private int demandId;
    private int rentId;
    private int roomId;
    private double buildArea;
    private int demandType;
    /**
     * Coordinates are plain doubles with no range check; left unset they stay 0.0, which is a real
     * position rather than an absent one.
     */
    private double latitude;
    private double longitude;
    private double price;
    private int districtId;
    private String villageCode;
    private String villageName;
    private int cityId;
    /**
     * An id held as a String, unlike the int districtId and cityId, so it is null when never set.
     */
    private String blockId;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getDemandId() {
        return demandId;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public int getRentId() {
        return rentId;
    }

    public void setRentId(int rentId) {
        this.rentId = rentId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public double getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(double buildArea) {
        this.buildArea = buildArea;
    }

    /**
     * No getter pairs with this, so the type can be set here but not read back by method.
     */
    public void setDemandType(int demandType) {
        this.demandType = demandType;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public String getVillageCode() {
        return villageCode;
    }

    public void setVillageCode(String villageCode) {
        this.villageCode = villageCode;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }
}
