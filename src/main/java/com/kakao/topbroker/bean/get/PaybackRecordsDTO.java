/*
 * Read-only record of one loan payback: the money amounts as ints, and the day count, loan time
 * and payback time as Strings.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class PaybackRecordsDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An int amount tops out at 2147483647 and holds no fractional part.
     */
    private int realLoanMoney;
    private int paybackMoney;
    private String realLoanDays;
    private String loanTime;
    private String paybackTime;

    public int getRealLoanMoney() {
        return realLoanMoney;
    }

    public int getPaybackMoney() {
        return paybackMoney;
    }

    public String getRealLoanDays() {
        return realLoanDays;
    }

    public String getLoanTime() {
        return loanTime;
    }

    public String getPaybackTime() {
        return paybackTime;
    }
}
