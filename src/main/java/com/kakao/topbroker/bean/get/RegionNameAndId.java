/*
 * Mutable pair of an int region id and its name; an unset id reads as 0, which cannot be told
 * apart from a real id of 0.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class RegionNameAndId implements Serializable {
    private static final long serialVersionUID = 1L;

    private int regionId;
    private String regionName;

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
