/*
 * Collects a customer's details together with the buildings to push and the broker and marketing
 * context. Name, gender, phone list and customer id can be read back, and every other field is
 * set-only from Java. Level, client id and source type are stored as strings. Each has an int
 * overload that converts with String.valueOf, so callers can pass either form and the stored text
 * is the same.
 */
package com.kakao.topbroker.bean.post;

import com.kakao.topbroker.bean.get.PhonesBean;

import java.io.Serializable;
import java.util.List;

public class AddCustomerAndRecommendBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String customerName;
    private int gender;
    private List<PhonesBean> brokerCustomerPhone;
    private int customerId;
    /**
     * buildingIds and pushBuildingList are separate lists, and setting one leaves the other
     * unchanged. The setters keep the caller's list references rather than copies.
     */
    private List<Integer> buildingIds;
    private List<PushBuilding> pushBuildingList;
    private int brokerId;
    private int needCompleted;
    private String picUrl;
    private String remark;
    private int agentDeveloperId;
    private int contactId;
    private String marketingId;
    private String marketingName;
    /**
     * isSecret is an int here, while BrokerCustomerFormVOBean keeps isSecret as a String. Moving
     * that value between the two beans needs a conversion.
     */
    private int isSecret;
    private String level;
    private String clientId;
    private String sourceType;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public List<PhonesBean> getBrokerCustomerPhone() {
        return brokerCustomerPhone;
    }

    public void setBrokerCustomerPhone(List<PhonesBean> brokerCustomerPhone) {
        this.brokerCustomerPhone = brokerCustomerPhone;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setBuildingIds(List<Integer> buildingIds) {
        this.buildingIds = buildingIds;
    }

    public void setPushBuildingList(List<PushBuilding> pushBuildingList) {
        this.pushBuildingList = pushBuildingList;
    }

    public void setBrokerId(int brokerId) {
        this.brokerId = brokerId;
    }

    public void setNeedCompleted(int needCompleted) {
        this.needCompleted = needCompleted;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAgentDeveloperId(int agentDeveloperId) {
        this.agentDeveloperId = agentDeveloperId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public void setMarketingId(String marketingId) {
        this.marketingId = marketingId;
    }

    public void setMarketingName(String marketingName) {
        this.marketingName = marketingName;
    }

    public void setIsSecret(int isSecret) {
        this.isSecret = isSecret;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Overload of the String setter: setLevel(3) stores "3", the same as setLevel("3"). Unlike the
     * String form, it can never store null.
     */
    public void setLevel(int level) {
        this.level = String.valueOf(level);
    }

    /**
     * Same conversion for the client id: setClientId(1024) stores "1024", and negative values keep
     * their sign, so -1 becomes "-1".
     */
    public void setClientId(int clientId) {
        this.clientId = String.valueOf(clientId);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = String.valueOf(sourceType);
    }
}
