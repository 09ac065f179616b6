// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// receives line searches.
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {
    void onGetBusLineResult(BusLineResult result);
}
