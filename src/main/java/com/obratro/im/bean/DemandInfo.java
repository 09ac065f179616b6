/*
 * Write-only demand summary with an id, transaction type, int status and short description, each
 * set through its own setter. There are no getters, so values are read only reflectively. Unset
 * strings stay null and the status 0.
 */
package com.obratro.im.bean;

import java.io.Serializable;

public class DemandInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String demandId;
    private String transactionType;
    private int demandStatus;
    private String simpleDescribe;

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setDemandStatus(int demandStatus) {
        this.demandStatus = demandStatus;
    }

    public void setSimpleDescribe(String simpleDescribe) {
        this.simpleDescribe = simpleDescribe;
    }
}
