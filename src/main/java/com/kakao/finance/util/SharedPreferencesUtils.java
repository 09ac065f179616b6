package com.kakao.finance.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 钱包模块的本地数据；与 com.telnono.main.baseplatform.util.SharedPreferencesUtils 存在同一个文件里
 */
public class SharedPreferencesUtils {
    private static final String NAME = "app_data";
    private static SharedPreferencesUtils instance;
    private final SharedPreferences sp;

    private SharedPreferencesUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtils(context);
        }
        return instance;
    }

    public void putBoolValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putStrValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getStrValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
