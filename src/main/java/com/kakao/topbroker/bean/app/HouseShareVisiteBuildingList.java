/*
 * Visits grouped under one shared house: its name, int house type, ShareType and URL, the highest
 * visit count as a String and the latest or highest visit time as a long, plus the list of
 * HouseShareVisitDetail entries. localOpen is the one field with a setter.
 */
package com.kakao.topbroker.bean.app;

import com.kakao.topbroker.bean.version6.ShareType;

import java.io.Serializable;
import java.util.List;

public class HouseShareVisiteBuildingList implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private int houseType;
    private boolean localOpen;
    private ShareType shareTypeDTO;
    private String houseName;
    private String maxVisitCount;
    private long maxVisitTime;
    private List<HouseShareVisitDetail> houseShareVisitDetailDTOS;

    public String getUrl() {
        return url;
    }

    public int getHouseType() {
        return houseType;
    }

    public boolean isLocalOpen() {
        return localOpen;
    }

    /**
     * The only value a caller can change after the object is built; the other fields stay as they
     * were deserialized.
     */
    public void setLocalOpen(boolean localOpen) {
        this.localOpen = localOpen;
    }

    public ShareType getShareTypeDTO() {
        return shareTypeDTO;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getMaxVisitCount() {
        return maxVisitCount;
    }

    public long getMaxVisitTime() {
        return maxVisitTime;
    }

    /**
     * Returns the stored list itself, which may be null; edits to it change this object.
     */
    public List<HouseShareVisitDetail> getHouseShareVisitDetailDTOS() {
        return houseShareVisitDetailDTOS;
    }
}
