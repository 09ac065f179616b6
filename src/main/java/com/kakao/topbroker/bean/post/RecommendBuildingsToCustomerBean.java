/*
 * Pairs one customer id with a list of building ids; both are set-only. The list reference is
 * stored as given, so later changes the caller makes to that list show in this bean.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;
import java.util.List;

public class RecommendBuildingsToCustomerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int customerId;
    private List<Integer> buildingIds;

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setBuildingIds(List<Integer> buildingIds) {
        this.buildingIds = buildingIds;
    }
}
