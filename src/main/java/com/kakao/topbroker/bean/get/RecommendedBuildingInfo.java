/*
 * Result of a recommendation for one building and customer: a success flag with message and error
 * text, process code and text, server time, deadline, names, phones and ids. Only serverTime and
 * collection have setters, so those are the two fields shown code can change.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class RecommendedBuildingInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int lastProcessCode;
    private String serverTime;
    private boolean collection;
    /**
     * An Integer rather than an int, so a missing building id stays null; customerId below is an
     * int and reads as 0 when absent.
     */
    private Integer buildingId;
    /**
     * Defaults to false, so an instance that was never filled in reads as a failure.
     */
    private boolean success;
    private String customerName;
    private List<PhonesBean> brokerCustomerPhone;
    private String buildingName;
    private String message;
    private String errorDesc;
    private String lastProcessText;
    private int customerId;
    private String determineDeadline;

    public int getLastProcessCode() {
        return lastProcessCode;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public Integer getBuildingId() {
        return buildingId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCustomerName() {
        return customerName;
    }

    public List<PhonesBean> getBrokerCustomerPhone() {
        return brokerCustomerPhone;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getLastProcessText() {
        return lastProcessText;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getDetermineDeadline() {
        return determineDeadline;
    }
}
