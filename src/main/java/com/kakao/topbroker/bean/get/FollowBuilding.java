/*
 * Holds one followed building for display: its ids, name, picture, score, price, commission text,
 * push count, plate and house type. Most members only store and return a value, and the getters
 * read back exactly what the setters received. getPropertyName differs because it returns just the
 * first entry of the stored property list.
 */
package com.kakao.topbroker.bean.get;

import com.dorvono.dorvono.utils.AbPreconditions;

import java.util.List;

public class FollowBuilding {

    private int buildId;
    private int remindId;
    private String buildName;
    private int demandId;
    private double score;
    private String picUrl;
    private double price;
    private String commission;
    private int pushCount;
    private List<String> propertyName;
    private String plate;
    private int houseType;

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public int getBuildId() {
        return buildId;
    }

    public void setBuildId(int buildId) {
        this.buildId = buildId;
    }

    public int getRemindId() {
        return remindId;
    }

    public void setRemindId(int remindId) {
        this.remindId = remindId;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public int getDemandId() {
        return demandId;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public int getPushCount() {
        return pushCount;
    }

    public void setPushCount(int pushCount) {
        this.pushCount = pushCount;
    }

    public String getPropertyName() {
        // Only the first name is returned when the helper check on the list passes. Otherwise the
        // result is an empty string rather than null, so callers can show it directly.
        if(AbPreconditions.checkNotEmptyList(propertyName)){
            return propertyName.get(0);
        }else {
            return "";
        }
    }

    public void setPropertyName(List<String> propertyName) {
        this.propertyName = propertyName;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }
}
