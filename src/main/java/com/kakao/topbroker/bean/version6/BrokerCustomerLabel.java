/*
 * Read-only label with a name, a String id and the BrokerCustomer entries grouped under it.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class BrokerCustomerLabel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String labelName;
    private List<BrokerCustomer> brokerCustomerV6DTOList;
    /**
     * The id is a String here, so it is null when absent, where an int id would default to 0.
     */
    private String labelId;

    public String getLabelName() {
        return labelName;
    }

    public List<BrokerCustomer> getBrokerCustomerV6DTOList() {
        return brokerCustomerV6DTOList;
    }

    public String getLabelId() {
        return labelId;
    }
}
