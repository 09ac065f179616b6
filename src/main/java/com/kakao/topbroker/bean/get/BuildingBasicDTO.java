/*
 * Summarizes one building for list display: id, name, price, commission, location, scores,
 * distance and match tags. Most fields are read-only. The id, name, commission, property name,
 * selection flag and collection flag can be set. The collection state is stored in two booleans,
 * and setIsCollection writes both.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class BuildingBasicDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int buildingId;
    private String buildingName;
    private boolean newOnLine;
    /**
     * Read through isIsHot, the JavaBeans getter for a boolean named isHot, so bean tools name the
     * property isHot rather than hot.
     */
    private boolean isHot;
    private boolean nearOnLine;
    private String commission;
    private int avgPriceValue;
    private String avgPriceUnit;
    private String plate;
    private String propertyName;
    private String buildingMatchNum;
    private String logoPicUrl;
    private boolean selected;
    /**
     * Coordinates default to 0.0 when not filled, and that is itself a valid point, so 0 cannot
     * signal that a location is missing.
     */
    private double latitude;
    private double longitude;
    /**
     * collection and isCollection carry the same flag; isCollection() reads collection, and the
     * isCollection field has no getter of its own.
     */
    private boolean collection;
    private boolean isCollection;
    /**
     * displayScore is a double and score an int; neither is computed from the other here.
     */
    private double displayScore;
    private double distance;
    private boolean realTime;
    private boolean recommended;
    private int score;
    private String totalArea;
    private List<MatchResultTagDTOBean> matchResultTagDTO;
    private String roomName;
    /**
     * avgPrice is a string, while avgPriceValue is an int with a separate unit string; nothing
     * here derives one from the other.
     */
    private String avgPrice;
    private String regionName;
    private String url;
    private String buildingCityName;
    private boolean agentDeveloper;
    private String agentSellDeveloper;

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public boolean isNewOnLine() {
        return newOnLine;
    }

    public boolean isIsHot() {
        return isHot;
    }

    public boolean isNearOnLine() {
        return nearOnLine;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public int getAvgPriceValue() {
        return avgPriceValue;
    }

    public String getAvgPriceUnit() {
        return avgPriceUnit;
    }

    public String getPlate() {
        return plate;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getBuildingMatchNum() {
        return buildingMatchNum;
    }

    public String getLogoPicUrl() {
        return logoPicUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isCollection() {
        return collection;
    }

    /**
     * Writes both fields, so after setIsCollection(true) isCollection() returns true; a change
     * made only to one field would leave the getter reading the other.
     */
    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
        this.collection = isCollection;
    }

    public double getDisplayScore() {
        return displayScore;
    }

    public double getDistance() {
        return distance;
    }

    public boolean isRealTime() {
        return realTime;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public int getScore() {
        return score;
    }

    public String getTotalArea() {
        return totalArea;
    }

    /**
     * Returns the stored list itself, or null when it was never filled.
     */
    public List<MatchResultTagDTOBean> getMatchResultTagDTO() {
        return matchResultTagDTO;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getUrl() {
        return url;
    }

    public String getBuildingCityName() {
        return buildingCityName;
    }

    public boolean isAgentDeveloper() {
        return agentDeveloper;
    }

    public String getAgentSellDeveloper() {
        return agentSellDeveloper;
    }
}
