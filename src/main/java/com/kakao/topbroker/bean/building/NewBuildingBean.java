/*
 * Read-only summary of a building with ids, name, price, commission, score, property names, logo,
 * sales status and location. isCollection is the only field with a setter, so it is the only field
 * that can be changed after the instance is populated.
 */
package com.kakao.topbroker.bean.building;

import java.io.Serializable;
import java.util.List;

public class NewBuildingBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean agentDeveloper;
    /**
     * buildingId is boxed and may be null, unlike the primitive houseType and buildingType, which
     * default to 0.
     */
    private Integer buildingId;
    private int houseType;
    private int buildingType;
    private String buildingName;
    private String commission;
    /**
     * avgPrice is a string, while avgPriceValue is a boxed Integer that may be null. Neither is
     * derived from the other here, so the two can disagree.
     */
    private String avgPrice;
    private double displayScore;
    private List<String> propertyName;
    private String logoPicUrl;
    /**
     * collection and isCollection are separate fields with separate getters. setIsCollection
     * changes only isCollection, so isCollection() keeps returning the collection value.
     */
    private boolean collection;
    private String projectId;
    private boolean isCollection;
    private String agentSellDeveloper;
    private String sellStatus;
    private Integer avgPriceValue;
    private String buildingCityName;
    private String districtName;

    public boolean isAgentDeveloper() {
        return agentDeveloper;
    }

    public Integer getBuildingId() {
        return buildingId;
    }

    public int getHouseType() {
        return houseType;
    }

    public int getBuildingType() {
        return buildingType;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getCommission() {
        return commission;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public double getDisplayScore() {
        return displayScore;
    }

    public List<String> getPropertyName() {
        return propertyName;
    }

    public String getLogoPicUrl() {
        return logoPicUrl;
    }

    public boolean isCollection() {
        return collection;
    }

    public String getProjectId() {
        return projectId;
    }

    public boolean isIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public String getAgentSellDeveloper() {
        return agentSellDeveloper;
    }

    public String getSellStatus() {
        return sellStatus;
    }

    public Integer getAvgPriceValue() {
        return avgPriceValue;
    }

    public String getBuildingCityName() {
        return buildingCityName;
    }

    public String getDistrictName() {
        return districtName;
    }
}
