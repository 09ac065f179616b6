package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class PostRedPacket implements Serializable {
    private static final long serialVersionUID = 1L;

    private String buildingId;
    private String redPackageDetailId;
    private String redPackageId;

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getRedPackageDetailId() {
        return redPackageDetailId;
    }

    public void setRedPackageDetailId(String redPackageDetailId) {
        this.redPackageDetailId = redPackageDetailId;
    }

    public String getRedPackageId() {
        return redPackageId;
    }

    public void setRedPackageId(String redPackageId) {
        this.redPackageId = redPackageId;
    }
}
