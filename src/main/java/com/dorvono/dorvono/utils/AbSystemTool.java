/*
 * Hides the soft keyboard for an activity by passing it through to AbSUtil.dismissKeyboard.
 */
package com.dorvono.dorvono.utils;

import android.app.Activity;

/**
 * 系统相关小工具
 */
public class AbSystemTool
{
    public static void hideKeyBoard(Activity activity)
    {
        AbSUtil.dismissKeyboard(activity);
    }
}
