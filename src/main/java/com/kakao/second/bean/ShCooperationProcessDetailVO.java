/*
 * Bundles the customer-side demand, house-side demand, cooperation info and broker info of one
 * cooperation into a single serializable object. All four fields are public with getters, so they
 * can be assigned directly and then read through either path.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class ShCooperationProcessDetailVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public CustomerSideDemandVO customerSideDemandInfo;
    public HouseSideDemandVO houseSideDemandInfo;
    public ShCooperationInfoVO cooperationInfo;
    public CooperationBrokerInfo cooperationBrokerInfo;

    public CustomerSideDemandVO getCustomerSideDemandInfo() {
        return customerSideDemandInfo;
    }

    public HouseSideDemandVO getHouseSideDemandInfo() {
        return houseSideDemandInfo;
    }

    public ShCooperationInfoVO getCooperationInfo() {
        return cooperationInfo;
    }

    public CooperationBrokerInfo getCooperationBrokerInfo() {
        return cooperationBrokerInfo;
    }
}
