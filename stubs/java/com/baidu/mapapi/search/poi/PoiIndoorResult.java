// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// indoor places (none are known here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
    public PoiIndoorResult() {
        error = ERRORNO.RESULT_NOT_FOUND;
    }
}
