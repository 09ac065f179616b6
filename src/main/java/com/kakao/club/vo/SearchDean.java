/*
 * Stores a search string together with a club id; only the search string has a getter.
 */
package com.kakao.club.vo;

import java.io.Serializable;

public class SearchDean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String searchStr;
    private String brokerClubId;
    private int id;

    public SearchDean() {
    }

    /**
     * Neither constructor sets id, so it stays 0; the no-arg constructor also leaves both strings
     * null.
     */
    public SearchDean(String searchStr, String brokerClubId) {
        this.searchStr = searchStr;
        this.brokerClubId = brokerClubId;
    }

    public String getSearchStr() {
        return searchStr;
    }
}
