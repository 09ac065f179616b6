/*
 * Holds the full detail record for one building: marketing texts, price and commission, location,
 * contact phones, pictures, reward flags, rankings, room types, sale and construction data, and
 * site figures. It is a serializable field holder with no logic. Only a few fields (name,
 * commission, id, average price, display score, property name, logo and collection flag) have
 * setters; the rest are read-only here.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class BuildingDetailBean implements Serializable {
    /**
     * Fixed so serialized instances stay readable after recompiling, as long as no field changes
     * type.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The descriptive text fields are plain strings with no length or format rule in this class.
     */
    private String pushCustomerDescription;
    private String lookDescription;
    private String dealDescription;
    private String sellContent;
    private String location;
    private String supporting;
    private String education;
    private String environment;
    private String traffic;
    private String buildingName;
    private String commission;
    /**
     * An Integer, unlike the int ids in the other beans here, so it can hold null.
     */
    private Integer buildingId;
    private String avgPrice;
    private double displayScore;
    private String propertyName;
    private String logoPicUrl;
    private int buildingType;
    private String img3DUrl;
    /**
     * Returned as the stored list; null when never filled.
     */
    private List<String> phones;
    private double latitude;
    private double longitude;
    private int acCount;
    private List<BuildingPicVO> buildingPicVOs;
    /**
     * The getter is isIsCollection, so JavaBeans tools name the property isCollection; unlike
     * BuildingBasicDTO, a single field holds this flag.
     */
    private boolean isCollection;
    private double avgPriceValue;
    private String avgPriceUnit;
    private boolean isRealTime;
    /**
     * isLookReward, isVoucherReward, isDealReward and isSupportCyb are int flags, not booleans; no
     * value is given a meaning here.
     */
    private int isLookReward;
    private int isVoucherReward;
    private int isDealReward;
    private int isSupportCyb;
    private String buildingAddress;
    /**
     * The rankings are ints stored next to separate text fields; nothing here formats one from the
     * other.
     */
    private int attentionRanking;
    private int averageReturnRanking;
    private String attentionText;
    private String averageReturnText;
    /**
     * Null when the building carries no red packet data.
     */
    private RedPacketDetails buildingRedPacket;
    private int projectId;
    private List<Integer> houseStatuses;
    private int contractOprStatus;
    private int houseType;
    private String protectPushComeDay;
    /**
     * Times and dates are raw strings, never parsed here.
     */
    private String endTime;
    private List<RoomTypesBean> roomTypes;
    private String roomRemark;
    private String saleStatus;
    private String openTime;
    private String completionTime;
    private String constructStatus;
    /**
     * These site figures are ints, so they hold whole numbers only; a ratio such as 2.5 cannot be
     * kept here without scaling.
     */
    private int areaSpace;
    private String propertyRightTimeLimit;
    private int floorSpace;
    private int plotRatio;
    private int greeningRate;
    private int households;

    public String getPushCustomerDescription() {
        return pushCustomerDescription;
    }

    public String getLookDescription() {
        return lookDescription;
    }

    public String getDealDescription() {
        return dealDescription;
    }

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

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    /**
     * Returns null when unset; assigning the result to an int unboxes it and throws
     * NullPointerException.
     */
    public Integer getBuildingId() {
        return buildingId;
    }

    /**
     * Accepts null, which clears the id.
     */
    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public double getDisplayScore() {
        return displayScore;
    }

    public void setDisplayScore(double displayScore) {
        this.displayScore = displayScore;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getLogoPicUrl() {
        return logoPicUrl;
    }

    public void setLogoPicUrl(String logoPicUrl) {
        this.logoPicUrl = logoPicUrl;
    }

    public int getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(int buildingType) {
        this.buildingType = buildingType;
    }

    public String getImg3DUrl() {
        return img3DUrl;
    }

    public List<String> getPhones() {
        return phones;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getAcCount() {
        return acCount;
    }

    public List<BuildingPicVO> getBuildingPicVOs() {
        return buildingPicVOs;
    }

    public boolean isIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * A double, while avgPrice is a separate string; the two are not kept in step here.
     */
    public double getAvgPriceValue() {
        return avgPriceValue;
    }

    public String getAvgPriceUnit() {
        return avgPriceUnit;
    }

    public boolean isIsRealTime() {
        return isRealTime;
    }

    public int getIsLookReward() {
        return isLookReward;
    }

    public int getIsVoucherReward() {
        return isVoucherReward;
    }

    public int getIsDealReward() {
        return isDealReward;
    }

    public int getIsSupportCyb() {
        return isSupportCyb;
    }

    public String getBuildingAddress() {
        return buildingAddress;
    }

    public int getAttentionRanking() {
        return attentionRanking;
    }

    public int getAverageReturnRanking() {
        return averageReturnRanking;
    }

    public String getAttentionText() {
        return attentionText;
    }

    public String getAverageReturnText() {
        return averageReturnText;
    }

    public RedPacketDetails getBuildingRedPacket() {
        return buildingRedPacket;
    }

    public int getProjectId() {
        return projectId;
    }

    public List<Integer> getHouseStatuses() {
        return houseStatuses;
    }

    public int getContractOprStatus() {
        return contractOprStatus;
    }

    public int getHouseType() {
        return houseType;
    }

    public String getProtectPushComeDay() {
        return protectPushComeDay;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<RoomTypesBean> getRoomTypes() {
        return roomTypes;
    }

    public String getRoomRemark() {
        return roomRemark;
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

    public int getPlotRatio() {
        return plotRatio;
    }

    public int getGreeningRate() {
        return greeningRate;
    }

    public int getHouseholds() {
        return households;
    }
}
