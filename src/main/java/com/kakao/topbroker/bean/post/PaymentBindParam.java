/*
 * Holds a phone number, debit card number and identity number for a binding request. All three are
 * set-only strings stored exactly as passed, with no format check.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class PaymentBindParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String brokerPhone;
    private String debitCardNo;
    private String idNumber;

    public void setBrokerPhone(String brokerPhone) {
        this.brokerPhone = brokerPhone;
    }

    public void setDebitCardNo(String debitCardNo) {
        this.debitCardNo = debitCardNo;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
}
