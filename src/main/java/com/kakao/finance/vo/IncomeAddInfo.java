/*
 * Serializable wrapper for a list of income records, each holding a double amount and a date
 * string.
 */
package com.kakao.finance.vo;

import java.io.Serializable;
import java.util.List;

public class IncomeAddInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<IncomeAddData> records;

    /**
     * Returns the stored list itself, not a copy, and returns null if the list was never set.
     */
    public List<IncomeAddData> getRecords() {
        return records;
    }

    public static class IncomeAddData implements Serializable {
        private static final long serialVersionUID = 1L;

        private double allProfitsMoney;
        private String profitsDate;

        public double getAllProfitsMoney() {
            return allProfitsMoney;
        }

        public String getProfitsDate() {
            return profitsDate;
        }
    }
}
