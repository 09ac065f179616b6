package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class EstateHotBuildingBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String buildName;
    private String commission;
    private String buildId;
    private String score;
    private String propertyName;
    private String picUrl;
    private boolean collection;
    private String price;
    private String unit;
    private String cityName;
    private String tags;
    private String pushCount;
    private String title;

    public String getBuildName() {
        return buildName;
    }

    public String getCommission() {
        return commission;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getScore() {
        return score;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTags() {
        return tags;
    }

    public String getPushCount() {
        return pushCount;
    }

    public String getTitle() {
        return title;
    }
}
