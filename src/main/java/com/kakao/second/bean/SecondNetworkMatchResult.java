/*
 * Holds a village name, a broker name and company, a project id, a source id and a list of
 * MatchResultTagDTOBean tags. All six fields have getters only, so they can be filled only by
 * deserialization or reflection. The tag list is returned by reference.
 */
package com.kakao.second.bean;

import com.kakao.topbroker.bean.get.MatchResultTagDTOBean;

import java.io.Serializable;
import java.util.List;

public class SecondNetworkMatchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String villageName;
    private String brokerName;
    private String brokerCompany;
    private long projectId;
    private int sourceId;
    private List<MatchResultTagDTOBean> matchResultTagDTO;

    public String getVillageName() {
        return villageName;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getBrokerCompany() {
        return brokerCompany;
    }

    public long getProjectId() {
        return projectId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public List<MatchResultTagDTOBean> getMatchResultTagDTO() {
        return matchResultTagDTO;
    }
}
