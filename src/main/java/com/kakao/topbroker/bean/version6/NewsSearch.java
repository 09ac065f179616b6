/*
 * News search request built through setters only: paging, a String requestType and keywords.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class NewsSearch implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Unset paging fields stay 0 and requestType and keyWords stay null; no range is checked, so
     * any int given is stored.
     */
    private int pageSize;
    private int pageIndex;
    private String requestType;
    private String keyWords;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
}
