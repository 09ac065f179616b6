/*
 * Holds one commission record: customer, building, room, time, status text and two amounts, all
 * read-only here.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class CommissionAchievementBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String customerName;
    private String customerPhone;
    private String buildingName;
    private String room;
    private String addTime;
    /**
     * statusAll is a list of status strings kept apart from the single status field; nothing here
     * checks that status appears in it.
     */
    private List<String> statusAll;
    private String status;
    /**
     * Amounts are doubles, so sums can carry binary rounding error; for example 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double finishedBrokerage;
    private double brokerage;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getRoom() {
        return room;
    }

    public String getAddTime() {
        return addTime;
    }

    public List<String> getStatusAll() {
        return statusAll;
    }

    public String getStatus() {
        return status;
    }

    public double getFinishedBrokerage() {
        return finishedBrokerage;
    }

    public double getBrokerage() {
        return brokerage;
    }
}
