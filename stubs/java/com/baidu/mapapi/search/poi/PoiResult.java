// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// one page of places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> allPoi;

    public List<PoiInfo> getAllPoi() { return allPoi; }

    void set(List<PoiInfo> page, int total) {
        this.allPoi = page;
        error = total == 0 ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }
}
