/*
 * Holds one rental demand: room, demand, project, city and district ids, a village name and code,
 * price, built area, address parts, coordinates, and room, hall and kitchen counts. Room id,
 * village name, price, area and room count can be read back; the rest are set-only. Numeric fields
 * are primitives, so anything unset reads as 0 or 0.0. Each setter stores its argument without
 * range checks.
 */
package com.kakao.topbroker.bean.post.addcustomer;

import java.io.Serializable;

public class CustomerRentDemandParamBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int roomId;
    private int demandId;
    private String villageName;
    /**
     * price and buildArea are doubles with no unit given by this class, and they are stored
     * exactly as passed.
     */
    private double price;
    private double buildArea;
    private int demandType;
    private String villageCode;
    private int projectId;
    private String projectName;
    private String address;
    private String districtName;
    private String blockName;
    private int cityId;
    private int districtId;
    /**
     * Longitude and latitude are set separately, so setting only one leaves the other at 0.0.
     */
    private double longitude;
    private double latitude;
    /**
     * room is a double while hall and kitchen are ints, so a room count may hold a fraction:
     * setRoom(2.5) stores 2.5.
     */
    private double room;
    private int hall;
    private int kitchen;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(double buildArea) {
        this.buildArea = buildArea;
    }

    public void setDemandType(int demandType) {
        this.demandType = demandType;
    }

    public void setVillageCode(String villageCode) {
        this.villageCode = villageCode;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getRoom() {
        return room;
    }

    public void setRoom(double room) {
        this.room = room;
    }

    public void setHall(int hall) {
        this.hall = hall;
    }

    public void setKitchen(int kitchen) {
        this.kitchen = kitchen;
    }
}
