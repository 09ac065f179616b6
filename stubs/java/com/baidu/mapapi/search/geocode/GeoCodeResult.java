// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// where an address is.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;
    private String address;

    public LatLng getLocation() { return location; }

    public String getAddress() { return address; }

    void set(LatLng location, String address) {
        this.location = location;
        this.address = address;
        error = location == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }
}
