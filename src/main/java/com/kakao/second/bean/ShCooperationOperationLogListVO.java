package com.kakao.second.bean;

import java.io.Serializable;

public class ShCooperationOperationLogListVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cooperationBrokerInfo;
    private String logList;

    public String getCooperationBrokerInfo() {
        return cooperationBrokerInfo;
    }

    public String getLogList() {
        return logList;
    }
}
