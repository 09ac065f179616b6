/*
 * Read-only customer record for a broker: client ids and flags, phone list, group, customer id and
 * name, picture, gender and level codes, creation time, status flags, a secret marker, a remark
 * and a source type. No setters exist.
 */
package com.kakao.topbroker.bean.get.customdetail;

import com.kakao.topbroker.bean.get.PhonesBean;

import java.io.Serializable;
import java.util.List;

public class BrokerCustomerDTOBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The two client id strings here and the int clientId below are separate values of different
     * types, so they are not interchangeable.
     */
    private String clientNimUid;
    private String clientEasemob;
    private boolean clientActiveNimKber;
    private int clientId;
    private List<PhonesBean> brokerCustomerPhone;
    private String groupName;
    private int customerId;
    private String customerName;
    private String picUrl;
    /**
     * Gender and level are ints, so unset values read as 0.
     */
    private int gender;
    private int level;
    private String createTime;
    private boolean hired;
    /**
     * Its getter is isIsDeteled, which JavaBeans introspection maps to a property named isDeteled,
     * matching this field.
     */
    private boolean isDeteled;
    /**
     * Unlike the boolean flags above, this marker is a String.
     */
    private String isSecret;
    private String remark;
    private String sourceType;

    public String getClientNimUid() {
        return clientNimUid;
    }

    public String getClientEasemob() {
        return clientEasemob;
    }

    public boolean isClientActiveNimKber() {
        return clientActiveNimKber;
    }

    public int getClientId() {
        return clientId;
    }

    public List<PhonesBean> getBrokerCustomerPhone() {
        return brokerCustomerPhone;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isHired() {
        return hired;
    }

    public boolean isIsDeteled() {
        return isDeteled;
    }

    public String getIsSecret() {
        return isSecret;
    }

    public String getRemark() {
        return remark;
    }

    public String getSourceType() {
        return sourceType;
    }
}
