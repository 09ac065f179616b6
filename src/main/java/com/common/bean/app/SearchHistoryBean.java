/*
 * Serializable record of one search: the entered text and a search type code. The one-argument
 * constructor fixes the type and leaves the text to be set later.
 */
package com.common.bean.app;

import java.io.Serializable;

public class SearchHistoryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String searchBody;
    private int searchType;
    private int id;

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(int searchType) {
        this.searchType = searchType;
    }

    public String getSearchBody() {
        return searchBody;
    }

    public void setSearchBody(String searchBody) {
        this.searchBody = searchBody;
    }

    public int getSearchType() {
        return searchType;
    }
}
