package com.kakao.topbroker.bean.app;

import java.io.Serializable;

/**
 * Two totals, visit count and broker count, both delivered as Strings, so callers must parse them
 * before any arithmetic and handle null.
 */
public class ShareAndVisitorCountBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String totalVisitCounts;
    private String totalBrokerCounts;

    public String getTotalVisitCounts() {
        return totalVisitCounts;
    }

    public String getTotalBrokerCounts() {
        return totalBrokerCounts;
    }
}
