/*
 * Read-only record of one red packet grab: result code, building name and id, grant time, face
 * value and two packet ids.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class RedPacketDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A plain int, so an unset result reads as 0.
     */
    private int grabResult;
    private String buildingName;
    private String grantTime;
    private int faceValue;
    /**
     * Both packet ids are longs, while buildingId below is a String.
     */
    private long redPackageId;
    private long redPackageDetailId;
    private String buildingId;

    public int getGrabResult() {
        return grabResult;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getGrantTime() {
        return grantTime;
    }

    public int getFaceValue() {
        return faceValue;
    }

    public long getRedPackageId() {
        return redPackageId;
    }

    public long getRedPackageDetailId() {
        return redPackageDetailId;
    }

    public String getBuildingId() {
        return buildingId;
    }
}
