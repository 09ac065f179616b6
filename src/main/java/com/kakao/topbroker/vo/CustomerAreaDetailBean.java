/*
 * Mutable serializable area entry: an area id, an area name and the area's list of PlateListBean
 * entries, each with a getter and a setter.
 */
package com.kakao.topbroker.vo;

import java.io.Serializable;
import java.util.List;

public class CustomerAreaDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The list reference is stored and returned as is, so changes made through it are seen by
     * every holder of this bean; it may be null.
     */
    private List<PlateListBean> plateList;
    private String areaName;
    private int areaId;

    public List<PlateListBean> getPlateList() {
        return plateList;
    }

    public void setPlateList(List<PlateListBean> plateList) {
        this.plateList = plateList;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
}
