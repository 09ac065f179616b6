/*
 * Write-only query parameters for a building search: city, broker, coordinates, paging, sort type
 * and search text, set through setters only.
 */
package com.kakao.topbroker.bean.building;

import java.io.Serializable;

public class NewBuildingParamBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * cityId is boxed, so leaving it unset keeps it null, whereas latitude, longitude, pageIndex,
     * pageSize and sortType fall back to 0 when never set.
     */
    private Integer cityId;
    private String brokerId;
    private double latitude;
    private double longitude;
    private int pageIndex;
    private int pageSize;
    private int sortType;
    private String searchQuery;

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }
}
