/*
 * A broker's customer entry: name, first letter, level, demand types, phones, labels, ids, group,
 * picture and gender, read through getters. firstLetter is the one field with a setter. Each label
 * it holds can itself list BrokerCustomer objects, so the two types nest each other.
 */
package com.kakao.topbroker.bean.version6;

import com.kakao.topbroker.bean.get.PhonesBean;

import java.io.Serializable;
import java.util.List;

public class BrokerCustomer implements Serializable {
    private static final long serialVersionUID = 1L;

    private String firstLetter;
    private String customerName;
    private String levelLabel;
    private List<String> demandTypes;
    private List<PhonesBean> brokerCustomerPhone;
    /**
     * Through BrokerCustomerLabel's customer list, an object graph can hold this same customer
     * again; Java serialization writes a repeated object once and then as a back reference.
     */
    private List<BrokerCustomerLabel> customerLabels;
    private long customerId;
    private String clientNimUid;
    private int clientId;
    private String groupName;
    private int level;
    private String picUrl;
    private int gender;

    public String getFirstLetter() {
        return firstLetter;
    }

    /**
     * Overwrites the stored letter with no case change or length check.
     */
    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getLevelLabel() {
        return levelLabel;
    }

    public List<String> getDemandTypes() {
        return demandTypes;
    }

    public List<PhonesBean> getBrokerCustomerPhone() {
        return brokerCustomerPhone;
    }

    public List<BrokerCustomerLabel> getCustomerLabels() {
        return customerLabels;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getClientNimUid() {
        return clientNimUid;
    }

    public int getClientId() {
        return clientId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getLevel() {
        return level;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getGender() {
        return gender;
    }
}
