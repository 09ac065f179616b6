/*
 * One node of a service flow: a nodeType int plus house data, guide info and ask-customer-phone
 * info, all in public fields.
 */
package com.kakao.topbroker.bean.version6;

import com.kakao.topbroker.vo.HouseData;

import java.io.Serializable;

public class ServiceFlowNodeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int nodeType;
    public HouseData userHouseInfo;
    public GuideInfoBean guideInfo;
    public AskCustomerPhoneInfoBean askCustomerPhoneInfo;
}
