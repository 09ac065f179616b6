/*
 * Serializable pair of a region name and a region id; regionId is a boxed Integer and can
 * therefore be null.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;

public class CityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String regionName;
    private Integer regionId;

    public String getRegionName() {
        return regionName;
    }

    public Integer getRegionId() {
        return regionId;
    }
}
