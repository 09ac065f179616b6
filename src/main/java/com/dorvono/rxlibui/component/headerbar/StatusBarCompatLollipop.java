/*
 * Sets the status bar color directly on the window, then uses the same color to choose dark or
 * light status bar icons through StatusBarUtil.
 */
package com.dorvono.rxlibui.component.headerbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

/**
 * API 21 以上直接设置状态栏颜色
 */
public class StatusBarCompatLollipop {

    public static void setStatusBarColor(Activity activity, @ColorInt int statusColor) {
        Window window = activity.getWindow();
        // Translucent status has to be cleared and system bar backgrounds turned on, or the color
        // set below does not show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        StatusBarUtil.setStatusTextColor(activity, statusColor);
    }
}
