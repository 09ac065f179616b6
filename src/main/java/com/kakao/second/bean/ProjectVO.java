/*
 * Serializable project record: developer and property-management names, delivery year, parking
 * text, fee, green rate, plot ratio, name, address, ids, city, district, block and coordinates.
 * The descriptive fields, districtName and the coordinates have both getters and setters.
 * isEditable can only be read. projectId, cityId, cityName, districtId, blockId and blockName can
 * only be set, so this class cannot read them back.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class ProjectVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Has no setter, so on a default instance it stays 0.
     */
    private int isEditable;
    private String buildingDeveloper;
    private String propertyMngCorpName;
    private String deliverYear;
    private String parkDescription;
    /**
     * propertyPrice, greenRate and plotRatio are ints, so a fractional ratio such as 2.5 cannot be
     * stored.
     */
    private int propertyPrice;
    private int greenRate;
    private int plotRatio;
    private String projectName;
    private String address;
    /**
     * projectId and cityId are ints while districtId and blockId are Strings, the same types
     * AddHouseBean uses for these names, so values pass between the two beans without conversion.
     */
    private int projectId;
    private int cityId;
    private String cityName;
    private String districtId;
    private String districtName;
    private String blockId;
    private String blockName;
    /**
     * Doubles, as in AddHouseBean, and both default to 0.0 when unset.
     */
    private double latitude;
    private double longitude;

    public int getIsEditable() {
        return isEditable;
    }

    public String getBuildingDeveloper() {
        return buildingDeveloper;
    }

    public void setBuildingDeveloper(String buildingDeveloper) {
        this.buildingDeveloper = buildingDeveloper;
    }

    public String getPropertyMngCorpName() {
        return propertyMngCorpName;
    }

    public void setPropertyMngCorpName(String propertyMngCorpName) {
        this.propertyMngCorpName = propertyMngCorpName;
    }

    public String getDeliverYear() {
        return deliverYear;
    }

    public void setDeliverYear(String deliverYear) {
        this.deliverYear = deliverYear;
    }

    public String getParkDescription() {
        return parkDescription;
    }

    public void setParkDescription(String parkDescription) {
        this.parkDescription = parkDescription;
    }

    public int getPropertyPrice() {
        return propertyPrice;
    }

    public void setPropertyPrice(int propertyPrice) {
        this.propertyPrice = propertyPrice;
    }

    public int getGreenRate() {
        return greenRate;
    }

    public void setGreenRate(int greenRate) {
        this.greenRate = greenRate;
    }

    public int getPlotRatio() {
        return plotRatio;
    }

    public void setPlotRatio(int plotRatio) {
        this.plotRatio = plotRatio;
    }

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

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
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
}
