/*
 * Pairs one building id with its list of AgentCompany entries; both are read-only, and the list is
 * null if never filled.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class AgentCompanyListItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int buildingId;
    private List<AgentCompany> agentCompanyList;

    public int getBuildingId() {
        return buildingId;
    }

    public List<AgentCompany> getAgentCompanyList() {
        return agentCompanyList;
    }
}
