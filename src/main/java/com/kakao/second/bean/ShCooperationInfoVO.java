package com.kakao.second.bean;

import java.io.Serializable;

public class ShCooperationInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String houseSideBrokerId;
    private String customerSideBrokerId;
    private int type;
    public int houseSideScale;
    private int customerSideScale;
    private long cooperationId;
    private String cooperationNo;
    private String createTime;
    private int dealHouseSideCommission;
    private int dealCustomerSideCommission;
    private String loadBrokerName;
    private String transferOwnershipBrokerName;
    private String price;
    public String statusInfo;
    public int status;
    public int dealPrice;
    public String dealComment;
    public int commissionRate;
    public String comment;
    public String sourceSideType;
    public boolean hasJudged;
    public String dealSourceSideType;

    public String getHouseSideBrokerId() {
        return houseSideBrokerId;
    }

    public String getCustomerSideBrokerId() {
        return customerSideBrokerId;
    }

    public int getType() {
        return type;
    }

    public int getHouseSideScale() {
        return houseSideScale;
    }

    public int getCustomerSideScale() {
        return customerSideScale;
    }

    public long getCooperationId() {
        return cooperationId;
    }

    public String getCooperationNo() {
        return cooperationNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDealHouseSideCommission() {
        return dealHouseSideCommission;
    }

    public int getDealCustomerSideCommission() {
        return dealCustomerSideCommission;
    }

    public String getLoadBrokerName() {
        return loadBrokerName;
    }

    public String getTransferOwnershipBrokerName() {
        return transferOwnershipBrokerName;
    }

    public String getPrice() {
        return price;
    }
}
