/*
 * Holds the house-side broker's name, phone and id, the village name, a request time and a
 * cooperation id. All six fields are private with getters only, so outside code can set them only
 * by deserialization or reflection. The request time is stored as unparsed text.
 */
package com.kakao.second.bean;

import java.io.Serializable;

public class ShCooperationSeeScan implements Serializable {
    private static final long serialVersionUID = 1L;

    private String houseSideBrokerName;
    private String houseSideBrokerPhone;
    private String houseSideVillageName;
    private String seeRequestTime;
    private long houseSideBrokerId;
    private long cooperationId;

    public String getHouseSideBrokerName() {
        return houseSideBrokerName;
    }

    public String getHouseSideBrokerPhone() {
        return houseSideBrokerPhone;
    }

    public String getHouseSideVillageName() {
        return houseSideVillageName;
    }

    public String getSeeRequestTime() {
        return seeRequestTime;
    }

    public long getHouseSideBrokerId() {
        return houseSideBrokerId;
    }

    public long getCooperationId() {
        return cooperationId;
    }
}
