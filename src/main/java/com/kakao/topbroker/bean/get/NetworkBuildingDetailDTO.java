/*
 * Serializable detail record for one building. It holds descriptive texts, coordinates, logo and
 * name, a picture list, price and property types, sale and build status, address, developer, ids,
 * room types and several numeric figures. Only collection and buildingId have setters. Every other
 * field is read-only from Java and holds what deserialization or reflection writes, or its
 * default.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class NetworkBuildingDetailDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sellContent;
    private String location;
    private String supporting;
    private String education;
    private String environment;
    private String traffic;
    private String pushCustomerDescription;
    private String lookDescription;
    private String dealDescription;
    private List<String> publishUsers;
    /**
     * latitude and longitude default to 0.0, which is a real point, so by value alone an unset
     * pair cannot be told apart from a location at 0,0.
     */
    private double latitude;
    private double longitude;
    private String logoPicUrl;
    private String buildingName;
    /**
     * BuildingPicVO here and RoomTypesBean below are used without an import, so they resolve
     * within this package.
     */
    private List<BuildingPicVO> buildingPicVOs;
    private boolean collection;
    /**
     * A String, unlike the numeric fields below, so it must be parsed before any comparison.
     */
    private String avgPrice;
    private List<String> propertyNameList;
    private String sellStatus;
    private String buildingAddress;
    private String sellDeveloper;
    /**
     * An int while projectId is a String. No constructor takes it, so setBuildingId is how Java
     * code attaches an id to an existing record.
     */
    private int buildingId;
    private String projectId;
    private List<RoomTypesBean> roomTypes;
    private String roomRemark;
    private String source;
    /**
     * source, saleStatus, sellStatus and constructStatus are free strings with no validation or
     * enum here.
     */
    private String saleStatus;
    private String openTime;
    private String completionTime;
    private String constructStatus;
    private int areaSpace;
    private String propertyRightTimeLimit;
    private int floorSpace;
    /**
     * volumeRate and greeningRate are ints, so a fractional ratio such as 2.5 cannot be held.
     */
    private int volumeRate;
    private int greeningRate;
    private int householdCount;

    public String getSellContent() {
        return sellContent;
    }

    public String getLocation() {
        return location;
    }

    public String getSupporting() {
        return supporting;
    }

    public String getEducation() {
        return education;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getTraffic() {
        return traffic;
    }

    public String getPushCustomerDescription() {
        return pushCustomerDescription;
    }

    public String getLookDescription() {
        return lookDescription;
    }

    public String getDealDescription() {
        return dealDescription;
    }

    public List<String> getPublishUsers() {
        return publishUsers;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLogoPicUrl() {
        return logoPicUrl;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public List<BuildingPicVO> getBuildingPicVOs() {
        return buildingPicVOs;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public List<String> getPropertyNameList() {
        return propertyNameList;
    }

    public String getSellStatus() {
        return sellStatus;
    }

    public String getBuildingAddress() {
        return buildingAddress;
    }

    public String getSellDeveloper() {
        return sellDeveloper;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public String getProjectId() {
        return projectId;
    }

    public List<RoomTypesBean> getRoomTypes() {
        return roomTypes;
    }

    public String getRoomRemark() {
        return roomRemark;
    }

    public String getSource() {
        return source;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCompletionTime() {
        return completionTime;
    }

    public String getConstructStatus() {
        return constructStatus;
    }

    public int getAreaSpace() {
        return areaSpace;
    }

    public String getPropertyRightTimeLimit() {
        return propertyRightTimeLimit;
    }

    public int getFloorSpace() {
        return floorSpace;
    }

    public int getVolumeRate() {
        return volumeRate;
    }

    public int getGreeningRate() {
        return greeningRate;
    }

    public int getHouseholdCount() {
        return householdCount;
    }
}
