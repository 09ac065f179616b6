/*
 * Serializable income entry with a title, a long amount, a creation time string and an id kept as
 * a string. It has getters only.
 */
package com.kakao.finance.vo;

import java.io.Serializable;

public class IncomeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private long amount;
    private String createTime;
    private String incomeId;

    public String getTitle() {
        return title;
    }

    public long getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIncomeId() {
        return incomeId;
    }
}
