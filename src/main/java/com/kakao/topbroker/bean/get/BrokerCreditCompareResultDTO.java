/*
 * Read-only credit comparison result: the caller's own entry in myBrokerCreditCompare, the list of
 * entries, a cover background URL, a ranking string and a threshold score.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class BrokerCreditCompareResultDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * myBrokerCreditCompare is its own reference, so updating it does not change a list entry
     * unless both refer to the same instance.
     */
    private BrokerCreditCompareListBean myBrokerCreditCompare;
    private String coverBackgroundUrl;
    private String myRanking;
    private int thresholdScore;
    private List<BrokerCreditCompareListBean> brokerCreditCompareList;

    public BrokerCreditCompareListBean getMyBrokerCreditCompare() {
        return myBrokerCreditCompare;
    }

    public String getCoverBackgroundUrl() {
        return coverBackgroundUrl;
    }

    public String getMyRanking() {
        return myRanking;
    }

    public int getThresholdScore() {
        return thresholdScore;
    }

    public List<BrokerCreditCompareListBean> getBrokerCreditCompareList() {
        return brokerCreditCompareList;
    }
}
