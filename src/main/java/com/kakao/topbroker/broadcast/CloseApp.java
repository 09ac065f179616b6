/*
 * Broadcast receiver that handles any intent the same way: it reports the broadcast to VdsAgent,
 * then tells the BaseApplication singleton to finish all its activities.
 */
package com.kakao.topbroker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telnono.main.baseplatform.Application.BaseApplication;

public class CloseApp extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        BaseApplication.getMyInstance().finishAllActivity();
    }

}
