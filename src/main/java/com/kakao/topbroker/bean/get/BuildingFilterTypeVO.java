/*
 * Wraps the list of region entries used for building filters; the list is read-only here and null
 * until filled.
 */
package com.kakao.topbroker.bean.get;

import java.io.Serializable;
import java.util.List;

public class BuildingFilterTypeVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<RegionVOsBean> regionVOs;

    public List<RegionVOsBean> getRegionVOs() {
        return regionVOs;
    }
}
