/*
 * Pairs a CooperationBrokerInfo with a list of ShCooperationOperationLogVO entries. Both have
 * getters only, and the list is returned by reference.
 */
package com.kakao.second.bean;

import java.io.Serializable;
import java.util.List;

public class ShCooperationOperationLogListVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private CooperationBrokerInfo cooperationBrokerInfo;
    private List<ShCooperationOperationLogVO> logList;

    public CooperationBrokerInfo getCooperationBrokerInfo() {
        return cooperationBrokerInfo;
    }

    public List<ShCooperationOperationLogVO> getLogList() {
        return logList;
    }
}
