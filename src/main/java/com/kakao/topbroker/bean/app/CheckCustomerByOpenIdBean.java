package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * Customer found for an open id, with an id, a name and a head image string. The class has no
 * setters or constructor arguments, so all three come from deserialization.
 */
public class CheckCustomerByOpenIdBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int customerId;
    private String customerName;
    private String headImg;

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getHeadImg() {
        return headImg;
    }
}
