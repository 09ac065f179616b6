/*
 * Write-only serializable village search request. It holds paging, id filters by village, city,
 * district and block, a free-text query, RangeQuery lists for age and average price, property
 * types, a coordinate pair, a near-village id with a distance, and a sort code. Every field has a
 * setter and none has a getter. Callers build it, and its values can only be read back through
 * reflection or serialization.
 */
package com.kakao.topbroker.bean.version6;

import java.io.Serializable;
import java.util.List;

public class VillageSearch implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Paging fields are primitives and read as 0 when never set.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * List filters that are never set stay null, not empty.
     */
    private List<Long> villageIds;
    private String searchQuery;
    private List<Long> cityIds;
    private List<Long> districtIds;
    private List<Long> blockIds;
    private List<RangeQuery> ageQueryList;
    private List<String> propertyTypes;
    private List<RangeQuery> avgPriceQueryList;
    /**
     * Longitude and latitude default to 0.0, and nearVillageId and distance to 0. Because these
     * are primitives, "not set" cannot be told apart from a real zero.
     */
    private double longitude;
    private double latitude;
    private long nearVillageId;
    private long distance;
    /**
     * The sort code is a plain int; nothing here limits its range.
     */
    private int sort;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setVillageIds(List<Long> villageIds) {
        this.villageIds = villageIds;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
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

    public void setAgeQueryList(List<RangeQuery> ageQueryList) {
        this.ageQueryList = ageQueryList;
    }

    public void setPropertyTypes(List<String> propertyTypes) {
        this.propertyTypes = propertyTypes;
    }

    public void setAvgPriceQueryList(List<RangeQuery> avgPriceQueryList) {
        this.avgPriceQueryList = avgPriceQueryList;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setNearVillageId(long nearVillageId) {
        this.nearVillageId = nearVillageId;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
