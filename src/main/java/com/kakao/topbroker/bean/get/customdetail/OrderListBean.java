/*
 * Holds one order entry of a customer detail list: text fields, int codes, the customer's phone
 * list and a QR code bean. The no-arg constructor makes a normal entry whose fields are filled
 * later. The int constructor makes a marker row that carries only its type. Title, status code and
 * name, update time, business code and order number have setters. The other fields can be set only
 * by code that writes fields directly, such as Java deserialization.
 */
package com.kakao.topbroker.bean.get.customdetail;

import com.kakao.topbroker.bean.get.PhonesBean;
import com.kakao.topbroker.bean.get.QrCodeBean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {
    /**
     * The fixed version id keeps earlier serialized data readable after fields are added, as long
     * as existing fields keep their types.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String businessName;
    private int statusCode;
    private String statusName;
    private String updateTime;
    private int businessCode;
    private String orderNo;
    private int type;
    private String createTime;
    private int recommendId;
    private int customerId;
    private int buildingId;
    private int isComeLook;
    /**
     * getCustomerPhoneList hands out this stored list itself rather than a copy, so changes made
     * by a caller show in this bean.
     */
    private List<PhonesBean> customerPhoneList;
    private QrCodeBean qrCode;

    public OrderListBean() {
    }

    /** type 1：列表末尾"展开/收起"行 */
    public OrderListBean(int type) {
        // Every other field keeps its default, null for objects and 0 for ints, so a marker row
        // reads statusCode 0 and title null.
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBusinessName() {
        return businessName;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(int businessCode) {
        this.businessCode = businessCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getType() {
        return type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getRecommendId() {
        return recommendId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public int getIsComeLook() {
        return isComeLook;
    }

    public List<PhonesBean> getCustomerPhoneList() {
        return customerPhoneList;
    }

    public QrCodeBean getQrCode() {
        return qrCode;
    }
}
