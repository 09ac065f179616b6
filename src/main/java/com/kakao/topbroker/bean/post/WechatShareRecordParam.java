/*
 * Holds paging and sorting values for a share record query: a type, a last request time, page
 * size, page index and a sort value, all set-only.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class WechatShareRecordParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    /**
     * lastRequestTime is plain text; nothing here parses it.
     */
    private String lastRequestTime;
    private int pageSize;
    private int pageIndex;
    private int sort;

    public void setType(int type) {
        this.type = type;
    }

    public void setLastRequestTime(String lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
