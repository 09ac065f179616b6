/*
 * Caches screen width, height, density and scaled density in static fields, and converts dp and sp
 * to pixels from them. Until GetInfo runs, the sizes are 0 and both densities are 1, so
 * conversions return the input rounded.
 */
package com.telnono.main.baseplatform.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具：启动时由 AppProfile.init 调用 GetInfo 取一次屏幕参数
 */
public class ScreenUtil {
    private static int displayWidth;
    private static int displayHeight;
    public static float density = 1f;
    private static float scaledDensity = 1f;

    /**
     * 读取屏幕宽高与密度
     */
    public static void GetInfo(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
        density = dm.density;
        scaledDensity = dm.scaledDensity;
    }

    public static int getDisplayWidth() {
        return displayWidth;
    }

    public static int getDisplayHeight() {
        return displayHeight;
    }

    /**
     * 屏幕宽度减去左右各 marginDp 的边距
     */
    public static int getDisplayWidth(Context context, int marginDp) {
        // Fills the cache on demand when GetInfo has not run yet.
        if (displayWidth == 0) {
            GetInfo(context);
        }
        // Example: a screen 1080 px wide at density 3 with marginDp 16 gives 1080 - 2*48 = 984.
        return displayWidth - 2 * dip2px(marginDp);
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
        return (int) (dpValue * density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
