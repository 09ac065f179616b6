/*
 * Holds credit application details: bank, phones, card, contact and identity data, and picture
 * strings. Only bankId can be set through this class; everything else is read-only here. All
 * fields are strings, including the numbers, so leading zeros are kept and no numeric checks
 * apply.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class CreditAuditInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bankId;
    private String bankName;
    private String brokerPhone;
    private String debitCardName;
    private String debitCardNo;
    private String iceContact;
    private String socialOrPublicAccount;
    private String qqNo;
    private String wechatNo;
    private String driverOrHomePic;
    private String iceContactPhone;
    private String maritalStatus;
    private String idNumber;
    /**
     * Stored apart from driverOrHomePic; this class does not build one from the other.
     */
    private String driverOrHomePicFull;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBrokerPhone() {
        return brokerPhone;
    }

    public String getDebitCardName() {
        return debitCardName;
    }

    public String getDebitCardNo() {
        return debitCardNo;
    }

    public String getIceContact() {
        return iceContact;
    }

    public String getSocialOrPublicAccount() {
        return socialOrPublicAccount;
    }

    public String getQqNo() {
        return qqNo;
    }

    public String getWechatNo() {
        return wechatNo;
    }

    public String getDriverOrHomePic() {
        return driverOrHomePic;
    }

    public String getIceContactPhone() {
        return iceContactPhone;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getDriverOrHomePicFull() {
        return driverOrHomePicFull;
    }
}
