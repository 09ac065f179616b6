package com.kakao.topbroker.vo;

import java.io.Serializable;

public class CouponAmountBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String customerAmount;
    private String voucherAmount;

    public String getCustomerAmount() {
        return customerAmount;
    }

    public String getVoucherAmount() {
        return voucherAmount;
    }
}
