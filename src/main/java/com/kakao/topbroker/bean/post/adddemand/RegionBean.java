package com.kakao.topbroker.bean.post.adddemand;

import java.io.Serializable;

public class RegionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String latitude;
    private String longitude;
    private String areaName;
    private String count;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCount() {
        return count;
    }
}
