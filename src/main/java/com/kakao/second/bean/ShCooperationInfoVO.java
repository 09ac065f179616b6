/*
 * Describes one cooperation record: the broker ids and scale shares of the house and customer
 * sides, the number, time, commissions, price, status and deal details. Some fields are public and
 * can be read or written directly; the rest are private with getters only. houseSideScale, status
 * and commissionRate are public and also have getters, so direct writes show up through those
 * getters.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class ShCooperationInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private long houseSideBrokerId;
    private long customerSideBrokerId;
    private int type;
    public int houseSideScale;
    private int customerSideScale;
    private long cooperationId;
    private String cooperationNo;
    private String createTime;
    /**
     * Deal commissions are ints, while price and dealPrice are longs.
     */
    private int dealHouseSideCommission;
    private int dealCustomerSideCommission;
    private String loadBrokerName;
    private String transferOwnershipBrokerName;
    private long price;
    /**
     * statusInfo, dealPrice, dealComment, comment, sourceSideType, hasJudged and
     * dealSourceSideType have no getters, so callers read and write these public fields directly.
     */
    public String statusInfo;
    public int status;
    public long dealPrice;
    public String dealComment;
    public int commissionRate;
    public String comment;
    public int sourceSideType;
    public boolean hasJudged;
    public int dealSourceSideType;

    public long getHouseSideBrokerId() {
        return houseSideBrokerId;
    }

    public long getCustomerSideBrokerId() {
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

    public long getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getCommissionRate() {
        return commissionRate;
    }
}
