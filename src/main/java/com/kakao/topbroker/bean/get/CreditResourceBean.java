/*
 * Holds a list of loan day counts and a string-to-string bank map, both read-only here.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CreditResourceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Integer> loanDaysList;
    private HashMap<String, String> bankMap;

    public List<Integer> getLoanDaysList() {
        return loanDaysList;
    }

    /**
     * Returns the stored HashMap itself, not a copy, so caller changes show up in the bean; null
     * when never filled.
     */
    public HashMap<String, String> getBankMap() {
        return bankMap;
    }
}
