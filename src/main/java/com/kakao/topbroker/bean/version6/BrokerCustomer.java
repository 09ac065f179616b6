package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class BrokerCustomer implements Serializable {
    private static final long serialVersionUID = 1L;

    private String firstLetter;
    private String customerName;
    private String levelLabel;
    private List<Object> demandTypes;
    private List<Object> brokerCustomerPhone;
    private List<Object> customerLabels;
    private double customerId;
    private String clientNimUid;
    private int clientId;
    private String groupName;
    private int level;
    private String picUrl;
    private String gender;

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getLevelLabel() {
        return levelLabel;
    }

    public List<Object> getDemandTypes() {
        return demandTypes;
    }

    public List<Object> getBrokerCustomerPhone() {
        return brokerCustomerPhone;
    }

    public List<Object> getCustomerLabels() {
        return customerLabels;
    }

    public double getCustomerId() {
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

    public String getGender() {
        return gender;
    }
}
