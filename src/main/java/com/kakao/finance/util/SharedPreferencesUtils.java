/*
 * Singleton facade over the base platform's SharedPreferencesUtils. Every get and put is passed
 * straight to that store, so values written here are also visible through it.
 */
package com.kakao.finance.util;

import android.content.Context;

/**
 * 钱包模块的本地数据：交给 com.telnono.main.baseplatform.util.SharedPreferencesUtils，存在同一个文件里
 */
public class SharedPreferencesUtils {
    private static SharedPreferencesUtils instance;
    /**
     * The delegate is fetched once, when this wrapper is first built.
     */
    private final com.telnono.main.baseplatform.util.SharedPreferencesUtils store =
            com.telnono.main.baseplatform.util.SharedPreferencesUtils.getInstance();

    /**
     * The first call creates the instance and later calls return the same one. synchronized keeps
     * two threads from each creating one.
     */
    public static synchronized SharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtils();
        }
        return instance;
    }

    public void putBoolValue(String key, boolean value) {
        store.putBoolValue(key, value);
    }

    public boolean getBoolValue(String key, boolean defValue) {
        return store.getBoolValue(key, defValue);
    }

    public void putStrValue(String key, String value) {
        store.putStrValue(key, value);
    }

    /**
     * For a missing key the delegate decides what is returned, given defValue.
     */
    public String getStrValue(String key, String defValue) {
        return store.getStrValue(key, defValue);
    }
}
