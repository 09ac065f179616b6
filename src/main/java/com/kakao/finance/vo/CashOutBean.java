/*
 * Serializable cash-out entry: a creation time and a status name as strings, and the amount as a
 * long. Only getters exist, so the fields keep their defaults unless they are filled from outside.
 */
package com.kakao.finance.vo;

import java.io.Serializable;

public class CashOutBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String createTime;
    private String statusName;
    private long amount;

    public String getCreateTime() {
        return createTime;
    }

    public String getStatusName() {
        return statusName;
    }

    public long getAmount() {
        return amount;
    }
}
