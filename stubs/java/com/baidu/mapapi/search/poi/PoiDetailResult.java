// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// the detail of one place.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private PoiInfo info;

    public String getName() { return info == null ? null : info.name; }

    public String getAddress() { return info == null ? null : info.address; }

    public String getUid() { return info == null ? null : info.uid; }

    public LatLng getLocation() { return info == null ? null : info.location; }

    void set(PoiInfo info) {
        this.info = info;
        error = info == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }
}
