/*
 * Read-only loan result held as ints: the amount actually received, the expiry payback, and the
 * loan amounts after and before a favour, plus a favour flag.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class LoanCalculateBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int actualReceiveAmount;
    private int expiredPayBack;
    /**
     * Does not gate the two favour amounts; both getters return their values whatever this flag
     * says.
     */
    private boolean favour;
    private int favourLoanAmount;
    private int beforeFavourLoanAmount;

    public int getActualReceiveAmount() {
        return actualReceiveAmount;
    }

    public int getExpiredPayBack() {
        return expiredPayBack;
    }

    public boolean isFavour() {
        return favour;
    }

    public int getFavourLoanAmount() {
        return favourLoanAmount;
    }

    public int getBeforeFavourLoanAmount() {
        return beforeFavourLoanAmount;
    }
}
