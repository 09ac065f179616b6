// Stand-in for Alibaba's real-person identity check (com.alibaba.security.realidentity, not served). The identity
// service is not rebuilt: a check never passes (AUDIT_NOT, "not verified").
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {

    public static void checkEnvironment(Context context) throws RPVerifyCheckEnvException {
        if (context == null) {
            throw new RPVerifyCheckEnvException("no context");
        }
    }

    public static void start(Context context, String verifyToken, final RPEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(RPResult.AUDIT_NOT, "-1", "identity check is not available");
            }
        });
    }
}
