package com.kakao.topbroker.bean.app;

import java.io.Serializable;

public class CheckCustomerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int operation;
    private String customerId;
    private String customerName;

    public int getOperation() {
        return operation;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }
}
