/*
 * Home search results split into six lists of BlurryMatchResult, one per group, exposed through
 * getters only.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class HomeBlurrySearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Nothing in this class assigns these fields, so each stays null until filled from outside;
     * callers must check for null before iterating.
     */
    private List<BlurryMatchResult> newHouse;
    private List<BlurryMatchResult> houseSecond;
    private List<BlurryMatchResult> houseRent;
    private List<BlurryMatchResult> brokerCustomers;
    private List<BlurryMatchResult> village;
    private List<BlurryMatchResult> news;

    /**
     * Each getter hands back the stored list itself, not a copy.
     */
    public List<BlurryMatchResult> getNewHouse() {
        return newHouse;
    }

    public List<BlurryMatchResult> getHouseSecond() {
        return houseSecond;
    }

    public List<BlurryMatchResult> getHouseRent() {
        return houseRent;
    }

    public List<BlurryMatchResult> getBrokerCustomers() {
        return brokerCustomers;
    }

    public List<BlurryMatchResult> getVillage() {
        return village;
    }

    public List<BlurryMatchResult> getNews() {
        return news;
    }
}
