/*
 * Read-only record of one customer application for a building. It holds customer and building ids
 * and names, room block, unit and number, create and update times, audit status, an order number
 * and the customer's phone list.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sexName;
    private int customerId;
    private int buildingId;
    private String roomBlock;
    private String roomNo;
    private String roomUnit;
    private String createTime;
    /**
     * brokerCustomerPhone is typed as ArrayList rather than List, so anything assigning it must
     * supply an ArrayList or a subclass.
     */
    private ArrayList<PhonesBean> brokerCustomerPhone;
    private String customerName;
    private String buildingName;
    private String applyTypeName;
    private String updateTime;
    private int auditStatus;
    /**
     * F_Room is read through getF_Room and is held apart from roomBlock, roomUnit and roomNo;
     * nothing here combines them.
     */
    private String F_Room;
    private String orderNo;

    public String getSexName() {
        return sexName;
    }

    public int getCustomerId() {
        return customerId;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public String getRoomBlock() {
        return roomBlock;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getRoomUnit() {
        return roomUnit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ArrayList<PhonesBean> getBrokerCustomerPhone() {
        return brokerCustomerPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getApplyTypeName() {
        return applyTypeName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getF_Room() {
        return F_Room;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
