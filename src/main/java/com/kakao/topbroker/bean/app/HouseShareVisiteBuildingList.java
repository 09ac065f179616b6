package com.kakao.topbroker.bean.app;

import java.io.Serializable;
import java.util.List;

public class HouseShareVisiteBuildingList implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String houseType;
    private boolean localOpen;
    private String shareTypeDTO;
    private String houseName;
    private String maxVisitCount;
    private String maxVisitTime;
    private List<HouseShareVisitDetail> houseShareVisitDetailDTOS;

    public String getUrl() {
        return url;
    }

    public String getHouseType() {
        return houseType;
    }

    public boolean isLocalOpen() {
        return localOpen;
    }

    public void setLocalOpen(boolean localOpen) {
        this.localOpen = localOpen;
    }

    public String getShareTypeDTO() {
        return shareTypeDTO;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getMaxVisitCount() {
        return maxVisitCount;
    }

    public String getMaxVisitTime() {
        return maxVisitTime;
    }

    public List<HouseShareVisitDetail> getHouseShareVisitDetailDTOS() {
        return houseShareVisitDetailDTOS;
    }
}
