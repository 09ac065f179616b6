/*
 * One fuzzy match result with its type, id, name, label, link, count, customer details, images and
 * tags, read through getters. matchName is the one field with a setter, so it alone can be changed
 * after the object is built. The nested MatchType enum maps each constant to a lowercase string
 * that matchType can be compared against.
 */
package com.kakao.topbroker.bean.version6;

import com.kakao.topbroker.bean.get.PhonesBean;

import java.io.Serializable;
import java.util.List;

public class BlurryMatchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Compared against MatchType by string: for example,
     * MatchType.VILLAGE.getType().equals(matchType) is true when this field holds "village", and
     * the check is case sensitive.
     */
    private String matchType;
    private long matchId;
    private String matchName;
    private int targetType;
    private String url;
    private String matchTypeLabel;
    /**
     * Kept as a String, so a numeric count needs parsing by the caller.
     */
    private String count;
    private int publishType;
    private double customerId;
    private String matchInfo;
    private String matchSubtitle;
    private int outputTag;
    private String outputTagLabel;
    private List<String> imageUrls;
    private List<String> tags;
    private String publishTime;
    private String customerName;
    /**
     * Uses the same PhonesBean list type as the phone list in BrokerCustomer.
     */
    private List<PhonesBean> brokerCustomerPhone;
    private String picUrl;

    public String getMatchType() {
        return matchType;
    }

    public long getMatchId() {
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

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public List<PhonesBean> getBrokerCustomerPhone() {
        return brokerCustomerPhone;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * 匹配结果的类型，与 matchType 比较
     */
    public enum MatchType {
        DISTRICT("district"),//区域
        BlOCK("block"),//板块
        VILLAGE("village");//小区

        /**
         * Final and set once in the constructor, so each constant's string can't change at run
         * time.
         */
        private final String type;

        MatchType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
