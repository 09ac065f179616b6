package com.xg.appupdate.utils;

import android.util.Log;

/**
 * 更新模块日志, UpdateService.showLog 控制开关
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (UpdateService.sShowLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (UpdateService.sShowLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Exception e) {
        if (UpdateService.sShowLog) {
            Log.e(tag, String.valueOf(msg), e);
        }
    }
}
