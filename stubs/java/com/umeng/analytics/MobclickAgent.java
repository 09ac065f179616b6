// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent; the served 7.5.3 lacks onEventBegin/onEventEnd):
// analytics is not rebuilt, events are only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "event " + eventId + " " + map);
    }

    public static void onEventBegin(Context context, String eventId) {
        Log.d(TAG, "begin " + eventId);
    }

    public static void onEventEnd(Context context, String eventId) {
        Log.d(TAG, "end " + eventId);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, Throwable e) {
        Log.w(TAG, "error", e);
    }
}
