/*
 * Receives the single outcome of AbRxPermission.checkPermission's permission request.
 */
package com.dorvono.rxlibui.component.rxpermission;

import android.app.Activity;

public interface RxCallBack
{
    void onOk();

    void onCancel();

    void onNeverAsk(Activity aty, String msg);
}
