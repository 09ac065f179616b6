// Stand-in for Alibaba's real-person identity check (com.alibaba.security.realidentity, not served).
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, String code, String msg);
}
