package com.kakao.topbroker.bean.get.customdetail;

import java.io.Serializable;
import java.util.List;

public class BrokerCustomerDTOBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String clientNimUid;
    private String clientEasemob;
    private boolean clientActiveNimKber;
    private int clientId;
    private List<Object> brokerCustomerPhone;
    private String groupName;
    private int customerId;
    private String customerName;
    private String picUrl;
    private int gender;
    private int level;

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

    public List<Object> getBrokerCustomerPhone() {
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
}
