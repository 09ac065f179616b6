/*
 * Holds a customer form: level, gender, name, phone list, picture URL, source type, ids, creation
 * time, secrecy value and remark. Level, gender, name, phones, picture, customer id and client id
 * can be set and read; source type, creation time, secrecy and remark are set-only. Here level and
 * clientId are ints and isSecret is a String, the reverse of AddCustomerAndRecommendBean. That
 * bean's int overloads of setLevel and setClientId accept these ints directly, but isSecret needs
 * converting from String to int.
 */
package com.kakao.topbroker.bean.post.addcustomer;

import com.kakao.topbroker.bean.get.PhonesBean;

import java.io.Serializable;
import java.util.List;

public class BrokerCustomerFormVOBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int level;
    private int gender;
    private String customerName;
    /**
     * The phone list is stored and returned as the same reference, so edits made through the
     * getter change this form's list.
     */
    private List<PhonesBean> brokerCustomerPhone;
    private String picUrl;
    private String sourceType;
    private int customerId;
    private int clientId;
    private String createTime;
    private String isSecret;
    private String remark;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public List<PhonesBean> getBrokerCustomerPhone() {
        return brokerCustomerPhone;
    }

    public void setBrokerCustomerPhone(List<PhonesBean> brokerCustomerPhone) {
        this.brokerCustomerPhone = brokerCustomerPhone;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsSecret(String isSecret) {
        this.isSecret = isSecret;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
