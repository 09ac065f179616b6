/*
 * Serializable building card with name, commission, id, score, property type, picture, price and
 * unit, city, tags, push count and title. The only constructor takes a title, so a new instance
 * has that title and all other fields null, 0 or false. Only collection can change afterwards.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class EstateHotBuildingBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String buildName;
    private String commission;
    /**
     * buildId is an Integer, so it can be null, and unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer buildId;
    private float score;
    private String propertyName;
    private String picUrl;
    private boolean collection;
    private String price;
    private String unit;
    private String cityName;
    private List<String> tags;
    private String pushCount;
    private String title;

    public EstateHotBuildingBean(String title) {
        this.title = title;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getCommission() {
        return commission;
    }

    public Integer getBuildId() {
        return buildId;
    }

    public float getScore() {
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

    /**
     * The only mutator, so the collected state can be flipped without rebuilding the bean.
     */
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

    public List<String> getTags() {
        return tags;
    }

    public String getPushCount() {
        return pushCount;
    }

    public String getTitle() {
        return title;
    }
}
