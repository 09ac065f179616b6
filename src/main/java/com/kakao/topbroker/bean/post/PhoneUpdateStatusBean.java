/*
 * Pairs a customer id with a status code; both are set-only.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class PhoneUpdateStatusBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * customerId is a long here, while the other beans in these files keep it as an int.
     */
    private long customerId;
    private int status;

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
