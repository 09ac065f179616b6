/*
 * Read-only region with its name, int id and a list of PlateListBean entries; getPlateDTOs returns
 * that stored list itself, or null when unset.
 */
package com.kakao.topbroker.bean.get;

import com.kakao.topbroker.vo.PlateListBean;

import java.io.Serializable;
import java.util.List;

public class RegionVOsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String regionName;
    private int regionId;
    private List<PlateListBean> plateDTOs;

    public String getRegionName() {
        return regionName;
    }

    public int getRegionId() {
        return regionId;
    }

    public List<PlateListBean> getPlateDTOs() {
        return plateDTOs;
    }
}
