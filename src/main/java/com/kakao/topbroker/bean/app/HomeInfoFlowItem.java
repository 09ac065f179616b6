package com.kakao.topbroker.bean.app;

import java.io.Serializable;
import java.util.List;

public class HomeInfoFlowItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Object> logoPictures;
    private String articleMode;
    private String regionLabel;
    private String priceLabel;
    private String dynamicLabel;
    private String displayType;
    private int articleRecommendStatus;
    private String title;
    private String tagName;
    private String upDateNew;
    private String hitCount;
    private String sellStatusName;
    private String description;
    private String dynamicTypeName;
    private String avgPriceLabel;
    private String secondHouseCount;
    private String rentHouseCount;
    private String avgPriceLabelStatus;
    private String secondCountIncrease;
    private String rentCountIncrease;
    private String articleId;
    private String articleH5Url;
    private String url;

    public List<Object> getLogoPictures() {
        return logoPictures;
    }

    public String getArticleMode() {
        return articleMode;
    }

    public String getRegionLabel() {
        return regionLabel;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public String getDynamicLabel() {
        return dynamicLabel;
    }

    public String getDisplayType() {
        return displayType;
    }

    public int getArticleRecommendStatus() {
        return articleRecommendStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getTagName() {
        return tagName;
    }

    public String getUpDateNew() {
        return upDateNew;
    }

    public String getHitCount() {
        return hitCount;
    }

    public String getSellStatusName() {
        return sellStatusName;
    }

    public String getDescription() {
        return description;
    }

    public String getDynamicTypeName() {
        return dynamicTypeName;
    }

    public String getAvgPriceLabel() {
        return avgPriceLabel;
    }

    public String getSecondHouseCount() {
        return secondHouseCount;
    }

    public String getRentHouseCount() {
        return rentHouseCount;
    }

    public String getAvgPriceLabelStatus() {
        return avgPriceLabelStatus;
    }

    public String getSecondCountIncrease() {
        return secondCountIncrease;
    }

    public String getRentCountIncrease() {
        return rentCountIncrease;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleH5Url() {
        return articleH5Url;
    }

    public String getUrl() {
        return url;
    }
}
