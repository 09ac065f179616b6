/*
 * Stores and reads ints, longs, strings and booleans in one private preferences file of the
 * application returned by ReflectUtils. Every call reopens that file by name. Every put edits one
 * key and calls commit, so the write finishes before the method returns.
 */
package com.kakao.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class AbSharedUtil {
    /**
     * File name shared by all getters and putters; changing it leaves values already stored under
     * the old name unread.
     */
    private static final String SHARED_PATH = "kakao_utils_jpush.dat";

    public static SharedPreferences getDefaultSharedPreferences() {
        Application ap = ReflectUtils.getApplication();
        return ap.getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getDefaultSharedPreferences().edit();
        editor.putInt(key, value);
        // commit blocks until the value is written; its success result is ignored.
        editor.commit();
    }

    /**
     * The default comes back when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static int getInt(String key, int defaultValue) {
        return getDefaultSharedPreferences().getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getDefaultSharedPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(String key, long defaultValue) {
        return getDefaultSharedPreferences().getLong(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getDefaultSharedPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, String defaultValue) {
        return getDefaultSharedPreferences().getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getDefaultSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getDefaultSharedPreferences().getBoolean(key, defaultValue);
    }

    public static class SConstant {
        public static String CHECK_STATE = "notify_state_check_num";

    }
}
