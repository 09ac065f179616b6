/*
 * Share and visit statistics for a broker, read through getters. Only gradeName and rank have
 * setters, so every other field is assigned only from outside the class, for example by reflective
 * deserialization.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class BrokerShareCountDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String weiDianAnalyzeUrl;
    private String gradeName;
    /**
     * Primitive ints default to 0 when absent, so a rank of 0 can't be told apart from a missing
     * one.
     */
    private int rank;
    private int visitorCounts;
    private String dayTip;
    private int grade;
    private int rankScale;
    private int rankChange;
    private int visitAddCounts;
    /**
     * visitCounts and shareCounts are Strings while visitAddCounts and shareAddCounts are ints, so
     * the totals must be parsed before they can be added to the increments.
     */
    private String visitCounts;
    private int visitorAddCounts;
    private int shareAddCounts;
    private String shareCounts;

    public String getWeiDianAnalyzeUrl() {
        return weiDianAnalyzeUrl;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getVisitorCounts() {
        return visitorCounts;
    }

    public String getDayTip() {
        return dayTip;
    }

    public int getGrade() {
        return grade;
    }

    public int getRankScale() {
        return rankScale;
    }

    public int getRankChange() {
        return rankChange;
    }

    public int getVisitAddCounts() {
        return visitAddCounts;
    }

    public String getVisitCounts() {
        return visitCounts;
    }

    public int getVisitorAddCounts() {
        return visitorAddCounts;
    }

    public int getShareAddCounts() {
        return shareAddCounts;
    }

    public String getShareCounts() {
        return shareCounts;
    }
}
