package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class OrderHistoryDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lastProcessText;
    private String customerName;
    private List<Object> brokerCustomerPhone;
    private String buildingName;
    private String updateTime;
    private int lastProcessCode;
    private String orderNo;
    private String customerGender;
    private Object /*chain:getBuildingId,getWeiXinBrokerId,getkId,getType,getIsBgyCustomer,getQrCode*/ qrCode;

    public String getLastProcessText() {
        return lastProcessText;
    }

    public String getCustomerName() {
        return customerName;
    }

    public List<Object> getBrokerCustomerPhone() {
        return brokerCustomerPhone;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getLastProcessCode() {
        return lastProcessCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCustomerGender() {
        return customerGender;
    }

    public Object /*chain:getBuildingId,getWeiXinBrokerId,getkId,getType,getIsBgyCustomer,getQrCode*/ getQrCode() {
        return qrCode;
    }
}
