/*
 * Read-only region entry: coordinates, an area name and a count, with getters only and no setters.
 */
package com.kakao.topbroker.bean.post.adddemand;

import java.io.Serializable;

public class RegionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;
    private String areaName;
    /**
     * Kept as text, so numeric use needs parsing and a null check.
     */
    private String count;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCount() {
        return count;
    }
}
