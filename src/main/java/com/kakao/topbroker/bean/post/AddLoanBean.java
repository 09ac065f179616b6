/*
 * Holds a loan application: amount and term, two flags, contact and emergency contact details,
 * bank and debit card data, social account numbers, marital status, driver picture references and
 * a request number. Amount, days, the flags, start time, city, service password, bank name and
 * driver picture are set-only. Most identity and card fields can also be read back. The bean does
 * no validation or formatting, and every setter stores its argument as given, including null.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class AddLoanBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive booleans default to false, so an unset use or favour flag cannot be told apart
     * from an explicit false.
     */
    private boolean use;
    /**
     * As an int, the amount holds whole units only, and its upper bound is Integer.MAX_VALUE.
     */
    private int loanAmount;
    private int loanDays;
    private boolean favour;
    private String iceContact;
    /**
     * The start time is a string, so its format is whatever the caller supplies; nothing here
     * parses or checks it.
     */
    private String applyStartTime;
    private String positionCityName;
    private String phoneServicePassword;
    private String bankId;
    private String bankName;
    private String brokerPhone;
    private String debitCardName;
    private String debitCardNo;
    private String socialAccount;
    private String qqNo;
    private String wechatNo;
    /**
     * driverPic and srcDriverPic are independent: setting one does not touch the other, and only
     * srcDriverPic has a getter.
     */
    private String driverPic;
    private String iceContactPhone;
    private String maritalStatus;
    /**
     * requestNo has both a getter and a setter, so a request number held elsewhere can be copied
     * in and read back unchanged.
     */
    private String requestNo;
    private String srcDriverPic;

    public void setUse(boolean use) {
        this.use = use;
    }

    public void setLoanAmount(int loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setLoanDays(int loanDays) {
        this.loanDays = loanDays;
    }

    public void setFavour(boolean favour) {
        this.favour = favour;
    }

    public String getIceContact() {
        return iceContact;
    }

    public void setIceContact(String iceContact) {
        this.iceContact = iceContact;
    }

    public void setApplyStartTime(String applyStartTime) {
        this.applyStartTime = applyStartTime;
    }

    public void setPositionCityName(String positionCityName) {
        this.positionCityName = positionCityName;
    }

    public void setPhoneServicePassword(String phoneServicePassword) {
        this.phoneServicePassword = phoneServicePassword;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBrokerPhone() {
        return brokerPhone;
    }

    public void setBrokerPhone(String brokerPhone) {
        this.brokerPhone = brokerPhone;
    }

    public String getDebitCardName() {
        return debitCardName;
    }

    public void setDebitCardName(String debitCardName) {
        this.debitCardName = debitCardName;
    }

    public String getDebitCardNo() {
        return debitCardNo;
    }

    public void setDebitCardNo(String debitCardNo) {
        this.debitCardNo = debitCardNo;
    }

    public String getSocialAccount() {
        return socialAccount;
    }

    public void setSocialAccount(String socialAccount) {
        this.socialAccount = socialAccount;
    }

    public String getQqNo() {
        return qqNo;
    }

    public void setQqNo(String qqNo) {
        this.qqNo = qqNo;
    }

    public String getWechatNo() {
        return wechatNo;
    }

    public void setWechatNo(String wechatNo) {
        this.wechatNo = wechatNo;
    }

    public void setDriverPic(String driverPic) {
        this.driverPic = driverPic;
    }

    public String getIceContactPhone() {
        return iceContactPhone;
    }

    public void setIceContactPhone(String iceContactPhone) {
        this.iceContactPhone = iceContactPhone;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public String getSrcDriverPic() {
        return srcDriverPic;
    }

    public void setSrcDriverPic(String srcDriverPic) {
        this.srcDriverPic = srcDriverPic;
    }
}
