/*
 * Read-only reception contact of an agency company: reception id, company id and name, contact
 * name and phone.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;

public class AgentBuildingReception implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Integer, so it is null when absent; assigning the getter's result to an int then
     * throws a NullPointerException.
     */
    private Integer receptionId;
    private int agentCompanyId;
    private String agentCompanyName;
    private String receptionName;
    private String receptionPhone;

    public Integer getReceptionId() {
        return receptionId;
    }

    public int getAgentCompanyId() {
        return agentCompanyId;
    }

    public String getAgentCompanyName() {
        return agentCompanyName;
    }

    public String getReceptionName() {
        return receptionName;
    }

    public String getReceptionPhone() {
        return receptionPhone;
    }
}
