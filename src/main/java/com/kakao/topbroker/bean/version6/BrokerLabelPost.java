/*
 * Write-only label request holding a label id, name and customer ids.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class BrokerLabelPost implements Serializable {
    private static final long serialVersionUID = 1L;

    private String labelId;
    private String labelName;
    private List<Long> customerIds;

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    /**
     * Stores the caller's list reference, so later edits to that list reach this object.
     */
    public void setCustomerIds(List<Long> customerIds) {
        this.customerIds = customerIds;
    }
}
