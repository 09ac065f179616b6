package com.kakao.topbroker.bean.get;

import java.io.Serializable;

public class BuildingFilterTypeVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String regionVOs;

    public String getRegionVOs() {
        return regionVOs;
    }
}
