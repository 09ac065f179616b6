package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * Result of a customer check: an int operation code plus the matched customer's id and name. It is
 * read-only; an unset id reads 0 and the name null.
 */
public class CheckCustomerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int operation;
    private int customerId;
    private String customerName;

    public int getOperation() {
        return operation;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }
}
