/*
 * Serializable pair of double amounts, customer and voucher, read only through getters; both start
 * at 0.0.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class CouponAmountBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private double customerAmount;
    private double voucherAmount;

    public double getCustomerAmount() {
        return customerAmount;
    }

    public double getVoucherAmount() {
        return voucherAmount;
    }
}
