/*
 * Reads and writes single string, boolean and long values in one app-private preferences file,
 * fetched afresh from the library context on every call; the key names live in the nested
 * SConstant class. Each put goes through apply(), so the in-memory copy changes at once and the
 * disk write happens in the background. Each get returns the caller's default when the key is
 * absent.
 */
package com.dorvono.dorvono.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvono.dorvono.config.BaseLibConfig;

/**
 * 应用的键值存储（一个私有 SharedPreferences 文件），键名见 SConstant
 */
public class AbSharedUtil
{
    /**
     * Name of the preferences file; renaming it leaves every value already saved under the old
     * name unreachable.
     */
    private static final String SHARED_PATH = "dorvono_shared";

    public static SharedPreferences getDefaultSharedPreferences()
    {
        return BaseLibConfig.getContext().getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value)
    {
        // apply() neither blocks nor reports failure, and a get made right after this call already
        // sees the new value.
        getDefaultSharedPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue)
    {
        return getDefaultSharedPreferences().getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value)
    {
        getDefaultSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue)
    {
        return getDefaultSharedPreferences().getBoolean(key, defaultValue);
    }

    public static void putLong(String key, long value)
    {
        getDefaultSharedPreferences().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defaultValue)
    {
        return getDefaultSharedPreferences().getLong(key, defaultValue);
    }

    /** 存储键名 */
    public static class SConstant
    {
        /** 当前网络环境（测试、预发、正式） */
        public static final String Env = "env";
        /** 引导页是否看过 */
        public static final String Version_Guide = "version_guide";
        /** 开屏广告（json） */
        public static final String Splash_adv = "splash_adv";
        /** 本地与服务器的时间差 */
        public static final String CorrentTimeChange = "correct_time_change";
        /** IM 客服账号 */
        public static final String CONTACT_ACCOUNT = "contact_account";
        /** 我的页收益是否显示 */
        public static final String IsProfitsVisible = "is_profits_visible";
        /** 是否设置过手势密码 */
        public static final String isSetedGesturePwd = "is_seted_gesture_pwd";
        /** 是否点过红包入口 */
        public static final String KEY_IS_CLICK_RED_BAG_ENTRANCE = "key_is_click_red_bag_entrance";
    }
}
