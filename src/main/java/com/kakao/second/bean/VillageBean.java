/*
 * Describes one village or project: its name, address, city, district and block names, numeric
 * city and project ids, and coordinates. Every field has a getter and a setter except districtId
 * and blockId, which have getters only.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class VillageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String projectName;
    private String address;
    private String cityName;
    private String blockName;
    private String districtName;
    /**
     * cityId and projectId are ints, but districtId and blockId below are strings, so the two
     * kinds of id are compared differently.
     */
    private int cityId;
    /**
     * Longitude and latitude default to 0.0, so an unset position reads as the point 0,0 and
     * cannot be told apart from a real position there.
     */
    private double longitude;
    private double latitude;
    private int projectId;
    private String districtId;
    private String blockId;

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getBlockId() {
        return blockId;
    }
}
