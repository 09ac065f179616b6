/*
 * Serializable holder of two long totals, income and pay, which only have getters, so both read 0
 * on a default instance.
 */
package com.kakao.finance.vo;

import java.io.Serializable;

public class WalletTotal implements Serializable {
    private static final long serialVersionUID = 1L;

    private long incomeTotal;
    private long payTotal;

    public long getIncomeTotal() {
        return incomeTotal;
    }

    public long getPayTotal() {
        return payTotal;
    }
}
