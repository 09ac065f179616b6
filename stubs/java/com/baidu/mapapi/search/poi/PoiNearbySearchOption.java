// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// a keyword search around a point, one page.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    String keyword;
    LatLng location;
    int radius = 1000;
    PoiSortType sortType = PoiSortType.comprehensive;
    int pageCapacity = 10;
    int pageNum = 0;

    public PoiNearbySearchOption keyword(String keyword) { this.keyword = keyword; return this; }

    public PoiNearbySearchOption location(LatLng location) { this.location = location; return this; }

    public PoiNearbySearchOption radius(int radius) { this.radius = radius; return this; }

    public PoiNearbySearchOption sortType(PoiSortType sortType) { this.sortType = sortType; return this; }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) { this.pageCapacity = pageCapacity; return this; }

    public PoiNearbySearchOption pageNum(int pageNum) { this.pageNum = pageNum; return this; }
}
