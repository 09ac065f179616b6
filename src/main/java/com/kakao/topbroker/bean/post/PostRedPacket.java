/*
 * Links a red package and one of its details to a building, using three long ids that can all be
 * set and read back. Being primitive longs, unset ids read as 0.
 */
package com.kakao.topbroker.bean.post;

import java.io.Serializable;

public class PostRedPacket implements Serializable {
    private static final long serialVersionUID = 1L;

    private long buildingId;
    private long redPackageDetailId;
    private long redPackageId;

    public long getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(long buildingId) {
        this.buildingId = buildingId;
    }

    public long getRedPackageDetailId() {
        return redPackageDetailId;
    }

    public void setRedPackageDetailId(long redPackageDetailId) {
        this.redPackageDetailId = redPackageDetailId;
    }

    public long getRedPackageId() {
        return redPackageId;
    }

    public void setRedPackageId(long redPackageId) {
        this.redPackageId = redPackageId;
    }
}
