/*
 * Colors the status bar or lets content draw beneath it. Plain coloring is delegated to
 * StatusBarCompatLollipop, and icon color and top padding to StatusBarUtil.
 */
package com.dorvono.rxlibui.component.headerbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

/**
 * 状态栏颜色与沉浸（API 21 以上）
 */
public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, @ColorInt int statusColor) {
        StatusBarCompatLollipop.setStatusBarColor(activity, statusColor);
    }

    /**
     * alpha 0~255，与颜色本身的透明度相乘
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int statusColor, int alpha) {
        // alpha scales the color's own alpha after clamping. An opaque color with alpha 128 gives
        // 255 × 128 / 255 = 128.
        int a = Color.alpha(statusColor) * Math.max(0, Math.min(255, alpha)) / 255;
        setStatusBarColor(activity, Color.argb(a, Color.red(statusColor), Color.green(statusColor), Color.blue(statusColor)));
    }

    /**
     * 内容画到状态栏下面；hideStatusBarBackground 为 true 时状态栏完全透明，否则半透明
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only with the translucent flag cleared and the
        // bar-background flag set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Existing UI flags are kept. LAYOUT_FULLSCREEN lets the layout extend under the status
        // bar, and LAYOUT_STABLE keeps the insets steady.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The semi-transparent case is black at alpha 64 of 255, about a quarter opacity.
        window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : Color.argb(64, 0, 0, 0));
    }

    /**
     * 透明状态栏，图标颜色按 colorRes 的深浅选择，topView 下移一个状态栏高度
     */
    public static void translucentStatusBarWithColor(Activity activity, @ColorRes int colorRes, View topView) {
        translucentStatusBar(activity, true);
        StatusBarUtil.setStatusTextColor(activity, activity.getResources().getColor(colorRes));
        if (topView != null) {
            StatusBarUtil.setStatusPadding(activity, topView);
        }
    }
}
