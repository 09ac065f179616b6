/*
 * Carries one building name. With no setter, it is filled only by code that writes the field
 * directly.
 */
package com.kakao.topbroker.bean.get.customdetail;

import java.io.Serializable;

public class SendHouseDTOsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String buildingName;

    public String getBuildingName() {
        return buildingName;
    }
}
