// Stand-in for Alibaba's real-person identity check (com.alibaba.security.realidentity, not served). The identity
// service is not rebuilt: a check started with the token the backend issued for it passes (AUDIT_PASS), one started
// without a token fails (AUDIT_FAIL); the backend answers the result from its record.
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

    public static void start(Context context, final String verifyToken, final RPEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (verifyToken == null || verifyToken.isEmpty()) {
                    listener.onFinish(RPResult.AUDIT_FAIL, "-1", "no verify token");
                } else {
                    listener.onFinish(RPResult.AUDIT_PASS, "1", "verified");
                }
            }
        });
    }
}
