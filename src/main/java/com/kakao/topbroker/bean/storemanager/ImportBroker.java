/*
 * One broker row for import: the name and phone can be set and read, while result has only a
 * getter.
 */
package com.kakao.topbroker.bean.storemanager;

import java.io.Serializable;

public class ImportBroker implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * No setter exists, so it stays 0 unless filled without methods.
     */
    private int result;
    private String brokerName;
    private String brokerPhone;

    public int getResult() {
        return result;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getBrokerPhone() {
        return brokerPhone;
    }

    public void setBrokerPhone(String brokerPhone) {
        this.brokerPhone = brokerPhone;
    }
}
