// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry):
// result codes.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_EUIDPASS = 302;
    int RES_EXCEPTION = 1000;
}
