/*
 * Read-only record of one order's history for a customer: last process code and text, names, phone
 * list, update time, order number, gender code, a nested QrCodeBean and a recommend id. No setters
 * exist, so shown code never changes these after the object is filled.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class OrderHistoryDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lastProcessText;
    private String customerName;
    private List<PhonesBean> brokerCustomerPhone;
    private String buildingName;
    private String updateTime;
    private int lastProcessCode;
    private String orderNo;
    private int customerGender;
    /**
     * A nested object that is null when no QR data was set, so callers must check it before
     * reading its fields.
     */
    private QrCodeBean qrCode;
    private int recommendId;

    public String getLastProcessText() {
        return lastProcessText;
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

    public String getUpdateTime() {
        return updateTime;
    }

    public int getLastProcessCode() {
        return lastProcessCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getCustomerGender() {
        return customerGender;
    }

    public QrCodeBean getQrCode() {
        return qrCode;
    }

    public int getRecommendId() {
        return recommendId;
    }
}
