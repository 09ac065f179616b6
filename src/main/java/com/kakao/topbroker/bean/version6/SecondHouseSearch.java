/*
 * Carries a second-hand house search request: paging, sort, keyword, region and subway ids, a map
 * point, range filters for total price, unit price, area and age, multi-choice filters, and a
 * polygon of Baidu map points. Filters are written through setters; only the city, district,
 * subway line and subway station id lists can be read back through getters. Lists that are never
 * set stay null.
 */
package com.kakao.topbroker.bean.version6;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.List;

public class SecondHouseSearch implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * pageIndex, pageSize and sort default to 0 when never set.
     */
    private int pageIndex;
    private int pageSize;
    private int sort;
    private String searchKey;
    private List<Long> cityIds;
    private List<Long> districtIds;
    private List<Long> blockIds;
    /**
     * Subway line and station ids sit beside the district and block ids as separate lists; setting
     * one does not clear the others.
     */
    private List<Long> subwayLineIds;
    private List<Long> subwayStationIds;
    private List<Long> villageIds;
    /**
     * Defaults to 0.0, so an unset point equals (0, 0).
     */
    private double longitude;
    private double latitude;
    /**
     * Each range list can hold several ranges, for example one per picked option returned by
     * SearchCondition.getSelectedRange.
     */
    private List<RangeQuery> totalPriceQueryList;
    private List<RangeQuery> unitPriceQueryList;
    private List<RangeQuery> areaQueryList;
    /**
     * Label ids are Integer, whereas the region id lists use Long.
     */
    private List<Integer> secondLabelIds;
    private List<String> decorateStatusList;
    private List<Integer> roomCounts;
    private List<RangeQuery> ageQueryList;
    private List<String> directions;
    /**
     * The false default cannot be told apart from an explicit no-elevator filter.
     */
    private boolean hasElevator;
    private List<String> buildingHeights;
    private List<String> propertyTypes;
    /**
     * Points from the Baidu map SDK; the setter stores the caller's list itself, so later changes
     * the caller makes to that list show up here.
     */
    private List<LatLng> ploygon;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public List<Long> getCityIds() {
        return cityIds;
    }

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

    public void setVillageIds(List<Long> villageIds) {
        this.villageIds = villageIds;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setTotalPriceQueryList(List<RangeQuery> totalPriceQueryList) {
        this.totalPriceQueryList = totalPriceQueryList;
    }

    public void setUnitPriceQueryList(List<RangeQuery> unitPriceQueryList) {
        this.unitPriceQueryList = unitPriceQueryList;
    }

    public void setAreaQueryList(List<RangeQuery> areaQueryList) {
        this.areaQueryList = areaQueryList;
    }

    public void setSecondLabelIds(List<Integer> secondLabelIds) {
        this.secondLabelIds = secondLabelIds;
    }

    public void setDecorateStatusList(List<String> decorateStatusList) {
        this.decorateStatusList = decorateStatusList;
    }

    public void setRoomCounts(List<Integer> roomCounts) {
        this.roomCounts = roomCounts;
    }

    public void setAgeQueryList(List<RangeQuery> ageQueryList) {
        this.ageQueryList = ageQueryList;
    }

    public void setDirections(List<String> directions) {
        this.directions = directions;
    }

    public void setHasElevator(boolean hasElevator) {
        this.hasElevator = hasElevator;
    }

    public void setBuildingHeights(List<String> buildingHeights) {
        this.buildingHeights = buildingHeights;
    }

    public void setPropertyTypes(List<String> propertyTypes) {
        this.propertyTypes = propertyTypes;
    }

    public void setPloygon(List<LatLng> ploygon) {
        this.ploygon = ploygon;
    }
}
