// Stand-in for the Baidu Map SDK (com.baidu.mapapi, an old 4.x-era API; not served):
// the outcome of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, KEY_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
