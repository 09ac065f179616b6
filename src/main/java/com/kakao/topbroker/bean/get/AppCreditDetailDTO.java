/*
 * Read-only loan detail: the available and borrowed amounts, loan days, the current and
 * before-favour pay-back amounts, a favour flag, pay-back and expiry times, service phone numbers
 * and a loan id.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class AppCreditDetailDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int canLoanAmount;
    private int type;
    private String description;
    private int loanAmount;
    /**
     * loanDays, payBackTime and expiredDay are strings, while all amounts are ints, so date or day
     * arithmetic needs parsing first.
     */
    private String loanDays;
    private int currentPayBack;
    /**
     * favour is stored next to currentPayBack and beforeFavourPayBack, but this class computes
     * nothing from it. Readers compare the two pay-back amounts themselves.
     */
    private boolean favour;
    private int beforeFavourPayBack;
    private String payBackTime;
    private String expiredDay;
    private List<String> customerServiceTels;
    private String loanId;

    public int getCanLoanAmount() {
        return canLoanAmount;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public int getLoanAmount() {
        return loanAmount;
    }

    public String getLoanDays() {
        return loanDays;
    }

    public int getCurrentPayBack() {
        return currentPayBack;
    }

    public boolean isFavour() {
        return favour;
    }

    public int getBeforeFavourPayBack() {
        return beforeFavourPayBack;
    }

    public String getPayBackTime() {
        return payBackTime;
    }

    public String getExpiredDay() {
        return expiredDay;
    }

    public List<String> getCustomerServiceTels() {
        return customerServiceTels;
    }

    public String getLoanId() {
        return loanId;
    }
}
