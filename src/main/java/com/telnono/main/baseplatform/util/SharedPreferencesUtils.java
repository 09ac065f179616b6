/*
 * Lazily created singleton over the private "app_data" preferences file, with typed get and put
 * pairs for string, boolean, int and long. The first getInstance takes its context from
 * BaseLibConfig, so that must be ready before the first call. Writes use apply, which updates the
 * in-memory copy at once and persists to disk in the background.
 */
package com.telnono.main.baseplatform.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvono.dorvono.config.BaseLibConfig;

/**
 * 应用配置存储（SharedPreferences "app_data"）
 */
public class SharedPreferencesUtils {
    private static final String NAME = "app_data";
    private static SharedPreferencesUtils instance;
    private final SharedPreferences sp;

    private SharedPreferencesUtils(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SharedPreferencesUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtils(BaseLibConfig.getContext());
        }
        return instance;
    }

    public void putStrValue(String key, String value) {
        // apply returns before the disk write, but a read right afterwards already sees the new
        // value.
        sp.edit().putString(key, value).apply();
    }

    public String getStrValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putBoolValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putIntValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLongValue(String key, long defValue) {
        // Reading a key that was stored with a different type throws ClassCastException instead of
        // returning the default.
        return sp.getLong(key, defValue);
    }
}
