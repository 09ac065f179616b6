/*
 * Wraps five android.util.Log levels behind one switch.
 */
package com.kakao.utils;

import android.util.Log;

public class Logger {

    /**
     * Checked on every call, so setting it false silences all five methods from the next call on.
     */
    public static boolean LOG_ENABLE = true;

    public static void i(String tag, String require) {
        if (LOG_ENABLE)
            Log.i(tag, require);
    }

    public static void v(String tag, String require) {
        if (LOG_ENABLE)
            Log.v(tag, require);
    }

    public static void d(String tag, String require) {
        if (LOG_ENABLE)
            Log.d(tag, require);
    }

    public static void w(String tag, String require) {
        if (LOG_ENABLE)
            Log.w(tag, require);
    }

    public static void e(String tag, String require) {
        if (LOG_ENABLE)
            Log.e(tag, require);
    }
}
