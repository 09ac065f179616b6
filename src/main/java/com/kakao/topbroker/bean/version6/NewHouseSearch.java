/*
 * New house search criteria built by setters and passed as one object. Paging, sort, keyword,
 * company and range fields are write-only here, while location, city, district and subway fields
 * also have getters so code can read back what a filter already holds. Range filters use
 * RangeQuery lists and the drawn area a list of LatLng points.
 */
package com.kakao.topbroker.bean.version6;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.List;

public class NewHouseSearch implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Unset int and long fields stay 0, so an unset page, sort or distance holds 0.
     */
    private int pageIndex;
    private int pageSize;
    private int isBusiness;
    private long agentCompanyId;
    private long nearNewhouseId;
    private long distance;
    private int sort;
    private String searchQuery;
    /**
     * Boxed Double lets latitude and longitude be null when no position is given, unlike the 0.0 a
     * primitive would hold.
     */
    private Double latitude;
    private Double longitude;
    private List<Long> cityIds;
    private List<Long> districtIds;
    private List<Long> blockIds;
    private List<Long> subwayLineIds;
    private List<Long> subwayStationIds;
    /**
     * RangeQuery.parse returns null for empty or bad text, so a list built straight from it may
     * hold null entries unless the caller filters them.
     */
    private List<RangeQuery> totalPriceQueryList;
    /**
     * Entries are String codes, the same type as NewHouseItem.SellStatus values.
     */
    private List<String> sellStatus;
    private List<RangeQuery> areaQueryList;
    private List<Integer> roomCounts;
    private List<String> decorateStatus;
    private List<String> propertyTypes;
    private List<RangeQuery> avgPriceQueryList;
    private List<Integer> newhouseTypes;
    /**
     * Vertices of a drawn area as LatLng points from the Baidu map SDK.
     */
    private List<LatLng> ploygon;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setIsBusiness(int isBusiness) {
        this.isBusiness = isBusiness;
    }

    public void setAgentCompanyId(long agentCompanyId) {
        this.agentCompanyId = agentCompanyId;
    }

    public void setNearNewhouseId(long nearNewhouseId) {
        this.nearNewhouseId = nearNewhouseId;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    /**
     * Returns null when no latitude was set.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public List<Long> getCityIds() {
        return cityIds;
    }

    /**
     * Setters keep the caller's list itself, so changing that list afterwards changes this search
     * too.
     */
    public void setCityIds(List<Long> cityIds) {
        this.cityIds = cityIds;
    }

    public List<Long> getDistrictIds() {
        return districtIds;
    }

    public void setDistrictIds(List<Long> districtIds) {
        this.districtIds = districtIds;
    }

    public void setBlockIds(List<Long> blockIds) {
        this.blockIds = blockIds;
    }

    public List<Long> getSubwayLineIds() {
        return subwayLineIds;
    }

    public void setSubwayLineIds(List<Long> subwayLineIds) {
        this.subwayLineIds = subwayLineIds;
    }

    public List<Long> getSubwayStationIds() {
        return subwayStationIds;
    }

    public void setSubwayStationIds(List<Long> subwayStationIds) {
        this.subwayStationIds = subwayStationIds;
    }

    public void setTotalPriceQueryList(List<RangeQuery> totalPriceQueryList) {
        this.totalPriceQueryList = totalPriceQueryList;
    }

    public void setSellStatus(List<String> sellStatus) {
        this.sellStatus = sellStatus;
    }

    public void setAreaQueryList(List<RangeQuery> areaQueryList) {
        this.areaQueryList = areaQueryList;
    }

    public void setRoomCounts(List<Integer> roomCounts) {
        this.roomCounts = roomCounts;
    }

    public void setDecorateStatus(List<String> decorateStatus) {
        this.decorateStatus = decorateStatus;
    }

    public void setPropertyTypes(List<String> propertyTypes) {
        this.propertyTypes = propertyTypes;
    }

    public void setAvgPriceQueryList(List<RangeQuery> avgPriceQueryList) {
        this.avgPriceQueryList = avgPriceQueryList;
    }

    public void setNewhouseTypes(List<Integer> newhouseTypes) {
        this.newhouseTypes = newhouseTypes;
    }

    public void setPloygon(List<LatLng> ploygon) {
        this.ploygon = ploygon;
    }
}
