/*
 * Serializable holder for a bank name, a branch name, a card number and a receiver phone string.
 * It has getters only, so all four stay null unless they are filled from outside.
 */
package com.kakao.finance.vo;

import java.io.Serializable;

public class LastBankInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bankName;
    private String branchName;
    private String cardNo;
    private String receiveUserPhone;

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getReceiveUserPhone() {
        return receiveUserPhone;
    }
}
