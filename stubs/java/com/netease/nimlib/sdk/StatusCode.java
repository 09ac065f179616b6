// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry):
// login states.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINING, LOGINED, KICKOUT, PWD_ERROR;

    /** states after which the SDK does not log in again by itself */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == PWD_ERROR;
    }
}
