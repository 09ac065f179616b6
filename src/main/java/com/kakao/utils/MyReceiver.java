/*
 * Receives JPush broadcasts, logs their extras, and dispatches by action. Registration id, custom
 * message, notification received and notification opened go to the NotifyService held by
 * PushService; rich-push callbacks, connection changes and other actions are only logged.
 * getService is asked again for each event, so a service registered later is picked up, and events
 * that arrive with no service are logged and dropped.
 */
package com.kakao.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // Every exception is caught and logged. A broadcast with no extras fails in printBundle and
        // is dropped after the error is logged.
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs and builds its string even when LOG_ENABLE is false, because the
            // message is built before Logger.d checks the flag.
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // Actions are compared with the literal on the left, so a null action falls through to
            // the final else branch.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                if (getService() != null) {
                    getService().onGetRegId(context, regId);
                }
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                if (getService() != null) {
                    getService().onCustomMessage(context, bundle);
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt yields 0 when the id is missing; the value is only logged.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                if (getService() != null) {
                    getService().onNotifyMessage(context, bundle);
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                if (getService() != null) {
                    getService().onOpenMessage(context, bundle);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                // Rich-push callbacks are logged but not forwarded to the service.
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read from the intent rather than the bundle, defaulting to false when the extra
                // is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[" + MyReceiver.class.getSimpleName() + "]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Logger.e(TAG, "[MyReceiver] onReceive failed for " + intent.getAction() + ": " + android.util.Log.getStackTraceString(e));
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Three keys get typed reads: the notification id as int, the connection flag as
            // boolean and the extra as JSON. Every other key goes through getString, which yields
            // null for non-string values, so such a key prints as value:null.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra adds nothing to the output.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    Logger.i(TAG, "EXTRA_EXTRA-" + bundle.getString("cn.jpush.android.EXTRA"));
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    // Each JSON member becomes its own line under the outer key; for
                    // {"a":1,"b":"x"} this appends "[a - 1]" and "[b - x]", in the order
                    // JSONObject yields its keys.
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra is logged and skipped, and the loop goes on with the
                    // remaining keys.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    public NotifyService getService() {
        return PushService.getInstance().getNotifyService();
    }

}
