package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class BlurryMatchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String matchType;
    private Long matchId;
    private String matchName;
    private int targetType;
    private String url;
    private String matchTypeLabel;
    private String count;
    private int publishType;
    private double customerId;
    private String matchInfo;
    private String matchSubtitle;
    private int outputTag;
    private String outputTagLabel;
    private List<Object> imageUrls;
    private List<Object> tags;
    private String publishTime;
    private String customerName;
    private List<Object> brokerCustomerPhone;
    private String picUrl;

    public String getMatchType() {
        return matchType;
    }

    public Long getMatchId() {
        return matchId;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getUrl() {
        return url;
    }

    public String getMatchTypeLabel() {
        return matchTypeLabel;
    }

    public String getCount() {
        return count;
    }

    public int getPublishType() {
        return publishType;
    }

    public double getCustomerId() {
        return customerId;
    }

    public String getMatchInfo() {
        return matchInfo;
    }

    public String getMatchSubtitle() {
        return matchSubtitle;
    }

    public int getOutputTag() {
        return outputTag;
    }

    public String getOutputTagLabel() {
        return outputTagLabel;
    }

    public List<Object> getImageUrls() {
        return imageUrls;
    }

    public List<Object> getTags() {
        return tags;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public List<Object> getBrokerCustomerPhone() {
        return brokerCustomerPhone;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
