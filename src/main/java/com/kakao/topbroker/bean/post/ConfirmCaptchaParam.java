/*
 * Carries a captcha code with the identity number, card, phone, bank and request number it
 * confirms. All six fields are set-only strings, stored unchanged.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class ConfirmCaptchaParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String idNumber;
    private String debitCardNo;
    private String brokerPhone;
    /**
     * Same name and type as requestNo in ConfirmCaptchaDTO and PaymentBindDTO, so a value read
     * from either can be set here without conversion.
     */
    private String requestNo;
    private String bankId;
    private String captcha;

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setDebitCardNo(String debitCardNo) {
        this.debitCardNo = debitCardNo;
    }

    public void setBrokerPhone(String brokerPhone) {
        this.brokerPhone = brokerPhone;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
