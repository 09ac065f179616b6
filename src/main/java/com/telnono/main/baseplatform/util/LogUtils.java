/*
 * Thin wrapper over android.util.Log. The v, d and i levels obey the isDebug switch, while e
 * always logs. String.valueOf turns a null message into "null" instead of failing.
 */
package com.telnono.main.baseplatform.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {
    /**
     * Public and mutable; setting it false silences every level except error.
     */
    public static boolean isDebug = true;

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
