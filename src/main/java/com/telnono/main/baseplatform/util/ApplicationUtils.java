/*
 * Static helpers for the current version name and for whether this app's process is in the
 * foreground. The version comes from BaseLibConfig when it is set there. The foreground check
 * reads the running processes from ActivityManager.
 */
package com.telnono.main.baseplatform.util;

import android.app.ActivityManager;
import android.content.Context;

import com.dorvono.dorvono.config.BaseLibConfig;

import java.util.List;

/**
 * 应用信息
 */
public class ApplicationUtils {

    /**
     * 当前版本名
     */
    public static String getNowVersion() {
        // A version already set in BaseLibConfig wins. Only when it is null is the version worked
        // out from the context.
        if (BaseLibConfig.version != null) {
            return BaseLibConfig.version;
        }
        return VersionChose.getVersion(BaseLibConfig.getContext());
    }

    /**
     * 本应用是否已不在前台
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // With no ActivityManager or no process list, the app is reported as in the background.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process whose name equals the package name is checked. Any importance other
            // than IMPORTANCE_FOREGROUND counts as background, and so does not finding that
            // process at all.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
