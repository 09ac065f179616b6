/*
 * Reads screen size and density from the system-wide Resources and converts between dp, sp and px
 * by multiplying or dividing by density, adding 0.5 before truncating. The Context overloads use
 * that context's own metrics instead of the system ones.
 */
package com.dorvono.dorvono.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕尺寸与单位换算（按系统显示参数）
 */
public class AbScreenUtil
{
    private static DisplayMetrics metrics()
    {
        // Resources.getSystem() describes the whole device display and ignores any configuration
        // override on an activity.
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth()
    {
        return metrics().widthPixels;
    }

    public static int getScreenHeight()
    {
        return metrics().heightPixels;
    }

    public static float getDensity()
    {
        return metrics().density;
    }

    /** dpi，如 160、320、480 */
    public static int getScreenDensity()
    {
        return metrics().densityDpi;
    }

    /** 屏宽减去左右各 marginDip */
    public static int getDisplayWidth(int marginDip)
    {
        return getScreenWidth() - 2 * dip2px(marginDip);
    }

    public static int dip2px(float dipValue)
    {
        // Adding 0.5 before the int cast rounds positive values. Example: 3 dp at density 2.75 is
        // 8.25, plus 0.5 gives 8.75, which truncates to 8.
        return (int) (dipValue * getDensity() + 0.5f);
    }

    public static int dip2px(Context context, float dipValue)
    {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float pxValue)
    {
        return (int) (pxValue / getDensity() + 0.5f);
    }

    public static int px2dip(Context context, float pxValue)
    {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float spValue)
    {
        // scaledDensity includes the user's font size setting, so text sizes follow that setting.
        return (int) (spValue * metrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(View view)
    {
        Resources resources = view.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the framework dimen by name and returns 0 when no resource id is found.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
