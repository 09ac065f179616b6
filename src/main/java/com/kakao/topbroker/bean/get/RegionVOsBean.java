package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class RegionVOsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String regionName;
    private String regionId;
    private String plateDTOs;

    public String getRegionName() {
        return regionName;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getPlateDTOs() {
        return plateDTOs;
    }
}
