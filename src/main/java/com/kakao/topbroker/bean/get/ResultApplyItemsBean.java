/*
 * Read-only row for one customer application: customer, building, process and recommend data plus
 * timestamps and phones. No setters exist.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class ResultApplyItemsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String customerName;
    private List<PhonesBean> brokerCustomerPhone;
    private String buildingName;
    private String processName;
    private String updateTime;
    /**
     * buildingId and customerId are Strings here, while recommendId and processCode are ints.
     */
    private String buildingId;
    private String createTime;
    private String customerId;
    /**
     * Held as a String, while isSupportAppointment below is an int, so each must be compared with
     * its own type.
     */
    private String isComeLook;
    private int isSupportAppointment;
    /**
     * A String here, whereas OrderDTOListBean keeps its orderNo as a long.
     */
    private String orderNo;
    private int processCode;
    private int recommendId;

    public String getCustomerName() {
        return customerName;
    }

    public List<PhonesBean> getBrokerCustomerPhone() {
        return brokerCustomerPhone;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getProcessName() {
        return processName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getIsComeLook() {
        return isComeLook;
    }

    public int getIsSupportAppointment() {
        return isSupportAppointment;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getProcessCode() {
        return processCode;
    }

    public int getRecommendId() {
        return recommendId;
    }
}
