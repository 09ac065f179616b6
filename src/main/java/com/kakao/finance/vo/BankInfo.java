/*
 * Serializable holder for a bank code, a branch bank name, a receiver name and an account string.
 * It has getters only, and nothing in the class assigns the fields.
 */
package com.kakao.finance.vo;

import java.io.Serializable;

public class BankInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized data readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    private String bankCode;
    private String branchBankName;
    private String receiveName;
    private String account;

    public String getBankCode() {
        return bankCode;
    }

    public String getBranchBankName() {
        return branchBankName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getAccount() {
        return account;
    }
}
