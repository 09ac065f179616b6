// Stand-in for xUtils 2 (com.lidroid.xutils, the modified fork the app was built with; not served by any registry):
// a finished response: status, headers, result, and whether it came from the cache.
package com.lidroid.xutils.http;

import org.apache.http.Header;

public final class ResponseInfo<T> {

    public final T result;
    public final boolean isCache;
    public final int statusCode;
    private final Header[] headers;

    public ResponseInfo(Header[] headers, T result, int statusCode, boolean isCache) {
        this.headers = headers;
        this.result = result;
        this.statusCode = statusCode;
        this.isCache = isCache;
    }

    public Header[] getAllHeaders() {
        return headers;
    }
}
