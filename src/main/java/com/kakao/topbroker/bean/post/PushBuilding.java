/*
 * Mutable holder for four values that travel together: a building id, a free-text remark, a
 * related agent company id and a reception id, each with a plain getter and setter. Unlike the
 * order-detail bean it is not Serializable, and each int field reads 0 until set.
 */
package com.kakao.topbroker.bean.post;

public class PushBuilding {

    private int    buildingId;
    private String remark;
    private int    relationAgentCompanyId;
    private int    receptionId;

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRelationAgentCompanyId() {
        return relationAgentCompanyId;
    }

    public void setRelationAgentCompanyId(int relationAgentCompanyId) {
        this.relationAgentCompanyId = relationAgentCompanyId;
    }

    public int getReceptionId() {
        return receptionId;
    }

    public void setReceptionId(int receptionId) {
        this.receptionId = receptionId;
    }
}
