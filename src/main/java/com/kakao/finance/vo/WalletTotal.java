package com.kakao.finance.vo;

import java.io.Serializable;

public class WalletTotal implements Serializable {
    private static final long serialVersionUID = 1L;

    private String incomeTotal;
    private String payTotal;

    public String getIncomeTotal() {
        return incomeTotal;
    }

    public String getPayTotal() {
        return payTotal;
    }
}
