/*
 * getApplication supplies the package name that getBuildType uses to locate the host app's
 * BuildConfig class.
 */
package com.kakao.topbroker.share.utils;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * 分享模块拿不到宿主的 Application 和 BuildConfig，通过反射取
 */
public class ReflectUtils {

    /**
     * 当前进程的 Application（ActivityThread.currentApplication）
     */
    @SuppressLint("PrivateApi")
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Every reflective failure is rethrown unchecked with its cause attached.
            throw new IllegalStateException("no application", e);
        }
    }

    /**
     * 宿主 BuildConfig.BUILD_TYPE；宿主包名下没有 BuildConfig 时按 release
     */
    public static String getBuildType() {
        try {
            return (String) Class.forName(getApplication().getPackageName() + ".BuildConfig")
                    .getField("BUILD_TYPE").get(null);
        } catch (Exception e) {
            // Every failure ends here, including the IllegalStateException from getApplication and
            // a missing BUILD_TYPE field, so any broken lookup step yields "release".
            return "release";
        }
    }
}
