/*
 * Serializable bean for an agent company with its id, name and reception list. It also acts as a
 * picker item, so a picker view can show the name and identify the entry by id.
 */
package com.kakao.topbroker.bean.version6;

import com.dorvono.rxlibui.component.pickview.view.PickerItem;

import java.io.Serializable;
import java.util.List;

public class AgentCompany implements PickerItem, Serializable {

    private static final long serialVersionUID = 4970245650337912239L;

    private int agentCompanyId;
    private String agentCompanyName;
    private List<AgentReception> receptionList;

    public int getAgentCompanyId() {
        return agentCompanyId;
    }

    public void setAgentCompanyId(int agentCompanyId) {
        this.agentCompanyId = agentCompanyId;
    }

    public String getAgentCompanyName() {
        return agentCompanyName;
    }

    public void setAgentCompanyName(String agentCompanyName) {
        this.agentCompanyName = agentCompanyName;
    }

    public List<AgentReception> getReceptionList() {
        return receptionList;
    }

    public void setReceptionList(List<AgentReception> receptionList) {
        this.receptionList = receptionList;
    }

    /**
     * Joining with "" turns the value into a String; a null name yields the text "null", not null.
     */
    @Override
    public String getText() {
        return "" + agentCompanyName;
    }

    @Override
    public String getId() {
        return "" + agentCompanyId;
    }
}
