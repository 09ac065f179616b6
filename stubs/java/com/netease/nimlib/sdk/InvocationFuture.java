// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, not served by any registry):
// a pending call; the callback runs on the main thread once the call is done.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
