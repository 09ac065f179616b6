/*
 * Static holder for library-wide settings that the Application fills in once through init: the
 * contexts, app name, version, build type, log switch and screen width. It also holds an injected
 * provider of login information. It also lazily creates one shared in-memory LruCache.
 */
package com.dorvono.dorvono.config;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.annotation.StringRes;

/**
 * 基础库配置：由 Application 在启动时设置，各模块从这里取上下文、应用信息和登录信息
 */
public class BaseLibConfig {

    /** 当前页面（没有页面时为 Application），由 Application 的页面回调更新 */
    public static Context context;
    /** 应用名、版本、构建类型，用于 UserAgent 和签名 */
    public static String appName;
    public static String version;
    public static String buildTyte;
    /** 是否打印基础库日志 */
    public static boolean isLibOpenLog;
    /** 屏幕宽度 px */
    public static int UI_WIDTH;
    /** 登录信息提供者，由 App 注入 */
    public static IExtPlugin mExtPluginImpl;

    private static Context appContext;
    private static LruCache<String, Object> memoryCache;

    /**
     * Must run before getContext or getString; until then appContext is null, and getString throws
     * a NullPointerException.
     */
    public static void init(Application application, String name, String versionName, String buildType, boolean openLog) {
        appContext = application;
        context = application;
        appName = name;
        version = versionName;
        buildTyte = buildType;
        isLibOpenLog = openLog;
        // Width in pixels of the display at the time init runs; it is not updated later.
        UI_WIDTH = application.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Application 上下文
     */
    public static Context getContext() {
        return appContext;
    }

    public static String getString(@StringRes int resId) {
        // Always resolves against the Application, not against the current page held in context.
        return appContext.getString(resId);
    }

    /**
     * 进程内的内存缓存，最多占可用内存的 1/8（图片按字节计）
     */
    public static synchronized LruCache<String, Object> getMemoryCache() {
        if (memoryCache == null) {
            // The budget is one eighth of the heap limit, counted in the units sizeOf returns and
            // capped to fit an int; for example, a 256 MB heap gives 33,554,432 units.
            memoryCache = new LruCache<String, Object>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Object value) {
                    // Bitmaps count by their byte size and any other object as 1, so non-bitmap
                    // values use almost none of the budget.
                    return value instanceof Bitmap ? ((Bitmap) value).getByteCount() : 1;
                }
            };
        }
        return memoryCache;
    }

    /**
     * 基础库需要的登录信息
     */
    public interface IExtPlugin {
        String getAccessToken();

        String getUserToken();

        String getGeolocation();

        boolean getLoginTag();
    }
}
