// Stand-in for the Alipay SDK (com.alipay.sdk, not served). Billing is not rebuilt: an Alipay H5 cashier URL is
// intercepted and answered unpaid (result code 6001, the user left the payment); other URLs are not intercepted.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    public static final String RESULT_UNPAID = "6001";

    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        if (url == null || !(url.contains("alipay.com") && (url.contains("cashier") || url.contains("gateway.do")))) {
            return false;
        }
        if (callback != null) {
            callback.onPayResult(new H5PayResultModel(RESULT_UNPAID, null));
        }
        return true;
    }
}
