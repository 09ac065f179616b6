/*
 * Holds paging and filter values for a history query: a list of process codes, page size, page
 * index and broker id, all set-only.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;
import java.util.List;

public class RecommendHistoryParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Integer> lastProcessCodes;
    private int pageSize;
    /**
     * No check links pageIndex and pageSize, and both default to 0 when unset.
     */
    private int pageIndex;
    private int brokerId;

    public void setLastProcessCodes(List<Integer> lastProcessCodes) {
        this.lastProcessCodes = lastProcessCodes;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setBrokerId(int brokerId) {
        this.brokerId = brokerId;
    }
}
