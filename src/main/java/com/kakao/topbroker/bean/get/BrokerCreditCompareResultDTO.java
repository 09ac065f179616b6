package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class BrokerCreditCompareResultDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private BrokerCreditCompareListBean myBrokerCreditCompare;
    private String coverBackgroundUrl;
    private String myRanking;
    private int thresholdScore;
    private String brokerCreditCompareList;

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

    public String getBrokerCreditCompareList() {
        return brokerCreditCompareList;
    }
}
