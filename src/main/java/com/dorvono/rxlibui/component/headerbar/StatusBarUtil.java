/*
 * Status bar helpers that read the bar's height from the platform dimen, set the light-status-bar
 * flag from a boolean or from how bright a background color is, and give a view top padding so it
 * sits below the bar. setTranslucentForImageView runs these steps together for a layout that draws
 * an image under the bar.
 */
package com.dorvono.rxlibui.component.headerbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * 状态栏高度、图标深浅
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // Returns 0 when the platform has no such dimen, so padding by this value then adds no
        // offset.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * darkText 为 true 时状态栏文字、图标用深色（浅色背景）
     */
    public static void setStatusTextColor(Activity activity, boolean darkText) {
        // The light-status-bar flag only exists from API 23, so older versions keep their icons as
        // they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags and changes only the light-status-bar bit, so other system UI
        // flags are kept.
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 按背景色的亮度选择状态栏文字深浅
     */
    public static void setStatusTextColor(Activity activity, @ColorInt int backgroundColor) {
        setStatusTextColor(activity, isLightColor(backgroundColor));
    }

    static boolean isLightColor(@ColorInt int color) {
        // Weighted brightness on a 0 to 255 scale: pure white gives 255 and counts as light, while
        // pure red gives about 76 and counts as dark. A color with alpha below 128 counts as light
        // whatever its brightness.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return Color.alpha(color) < 128 || luminance >= 186;
    }

    /**
     * 给 view 顶部加一个状态栏高度的内边距（沉浸时标题栏下移）
     */
    public static void setStatusPadding(Activity activity, View view) {
        if (view == null) {
            return;
        }
        // Replaces only the top padding, so calling it twice leaves the same value instead of
        // adding to it.
        view.setPadding(view.getPaddingLeft(), getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 图片顶到状态栏下：透明状态栏，图标按 iconColor 选深浅，needOffsetView 下移
     */
    public static void setTranslucentForImageView(Activity activity, @ColorInt int iconColor, View needOffsetView) {
        // needOffsetView may be null, and then only the translucency and icon shade steps take
        // effect.
        StatusBarCompat.translucentStatusBar(activity, true);
        setStatusTextColor(activity, iconColor);
        setStatusPadding(activity, needOffsetView);
    }
}
