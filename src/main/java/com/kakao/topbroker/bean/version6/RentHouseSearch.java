/*
 * Carries a rental-listing search request: paging, sort, keyword, region ids, a map point, price
 * ranges and multi-choice filters. Every field is written through a setter and none has a getter,
 * so values can be read back only through reflection or Java serialization. A list that is never
 * set stays null, which is distinct from an empty list.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class RentHouseSearch implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive fields default to 0, so an unset page index, page size or sort value is sent as 0.
     */
    private int pageIndex;
    private int pageSize;
    private int sort;
    private String searchKey;
    private List<Long> cityIds;
    private List<Long> districtIds;
    private List<Long> blockIds;
    private List<Long> villageIds;
    /**
     * Longitude and latitude default to 0.0 when never set, so a missing point and the point (0,
     * 0) look the same.
     */
    private double longitude;
    private double latitude;
    /**
     * Each range can come from SearchCondition.getSelectedRange, which drops choices it cannot
     * parse, so an unparsable pick never reaches this list.
     */
    private List<RangeQuery> priceQueryList;
    private List<Integer> roomCounts;
    private int bizStatus;
    private int rentType;
    private List<Integer> rentLabelIds;
    private List<String> decorateStatusList;
    private List<String> directions;
    /**
     * Defaults to false, so an absent elevator filter and an explicit no-elevator filter cannot be
     * told apart here.
     */
    private boolean hasElevator;
    private List<String> buildingHeights;
    private List<String> propertyTypes;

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

    public void setCityIds(List<Long> cityIds) {
        this.cityIds = cityIds;
    }

    public void setDistrictIds(List<Long> districtIds) {
        this.districtIds = districtIds;
    }

    public void setBlockIds(List<Long> blockIds) {
        this.blockIds = blockIds;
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

    public void setPriceQueryList(List<RangeQuery> priceQueryList) {
        this.priceQueryList = priceQueryList;
    }

    public void setRoomCounts(List<Integer> roomCounts) {
        this.roomCounts = roomCounts;
    }

    public void setBizStatus(int bizStatus) {
        this.bizStatus = bizStatus;
    }

    public void setRentType(int rentType) {
        this.rentType = rentType;
    }

    public void setRentLabelIds(List<Integer> rentLabelIds) {
        this.rentLabelIds = rentLabelIds;
    }

    public void setDecorateStatusList(List<String> decorateStatusList) {
        this.decorateStatusList = decorateStatusList;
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
}
