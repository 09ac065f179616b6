/*
 * Carries one building's listing details as plain fields with matching getters and setters, and
 * holds no logic beyond storing and returning values except for one derived flag. isRecomded reads
 * the houseStatuses list to decide whether the building counts as recommended, so its result
 * depends on whatever list was last passed to setHouseStatuses. List fields are stored and
 * returned as the same references given to their setters, so a caller that changes a returned list
 * also changes this object's state.
 */
package com.kakao.topbroker.bean.get.builds;

import com.dorvono.dorvono.utils.AbPreconditions;

import java.util.List;

public class MyBuildingDetailDTO {

    private int buildingId;

    private String buildingName;
    private String logoPicUrl;
    private int distance;
    private String propertyName;
    /**
     * The three boolean flags are exposed through isIsX and setIsX accessors built from the full
     * field name rather than from a stripped prefix.
     */
    private boolean isHot;
    private boolean isCollection;
    private boolean isRealTime;
    private String plate;
    private String avgPrice;
    /**
     * Average price is held three ways: avgPrice as text, avgPriceUnit as an int code and
     * avgPriceValue as a float. No method here keeps them consistent, so each must be set on its
     * own.
     */
    private int avgPriceUnit;
    private float avgPriceValue;
    private double displayScore;
    private String commission;
    /**
     * Latitude and longitude are held as int here, whereas CustomerDemandVOListBean keeps its
     * coordinates as double.
     */
    private int latitude;
    private int longitude;
    private int validCount;
    private int comeCount;
    private int voucherCount;
    private int dealCount;
    private List<String> buildingActivities;
    /**
     * Status codes read by isRecomded; may be null, since the setter stores whatever reference it
     * receives.
     */
    private List<Integer> houseStatuses;


    /**
     * 是否推荐
     */
    public boolean isRecomded() {
        // If the helper accepts the list, the result is true only when no element equals 16.
        // contains compares with equals, so any Integer of value 16 matches. For example, [3, 16]
        // gives false and [3] gives true. When the helper rejects the list, the method returns
        // true without looking further.
        if (AbPreconditions.checkNotEmptyList(houseStatuses))
            return !houseStatuses.contains(new Integer(16));
        else
            return true;
    }


    /**
     * Business report entries, stored and returned as the same list reference.
     */
    private List<BusinessReportsBean> businessReports;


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

    public String getLogoPicUrl() {
        return logoPicUrl;
    }

    public void setLogoPicUrl(String logoPicUrl) {
        this.logoPicUrl = logoPicUrl;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public boolean isIsHot() {
        return isHot;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    public boolean isIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public boolean isIsRealTime() {
        return isRealTime;
    }

    public void setIsRealTime(boolean isRealTime) {
        this.isRealTime = isRealTime;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public int getAvgPriceUnit() {
        return avgPriceUnit;
    }

    public void setAvgPriceUnit(int avgPriceUnit) {
        this.avgPriceUnit = avgPriceUnit;
    }

    public float getAvgPriceValue() {
        return avgPriceValue;
    }

    public void setAvgPriceValue(float avgPriceValue) {
        this.avgPriceValue = avgPriceValue;
    }

    public double getDisplayScore() {
        return displayScore;
    }

    public void setDisplayScore(double displayScore) {
        this.displayScore = displayScore;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getValidCount() {
        return validCount;
    }

    public void setValidCount(int validCount) {
        this.validCount = validCount;
    }

    public int getComeCount() {
        return comeCount;
    }

    public void setComeCount(int comeCount) {
        this.comeCount = comeCount;
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public List<Integer> getHouseStatuses() {
        return houseStatuses;
    }

    public void setHouseStatuses(List<Integer> houseStatuses) {
        this.houseStatuses = houseStatuses;
    }

    public List<String> getBuildingActivities() {
        return buildingActivities;
    }

    public void setBuildingActivities(List<String> buildingActivities) {
        this.buildingActivities = buildingActivities;
    }

    public List<BusinessReportsBean> getBusinessReports() {
        return businessReports;
    }

    public void setBusinessReports(List<BusinessReportsBean> businessReports) {
        this.businessReports = businessReports;
    }



}
