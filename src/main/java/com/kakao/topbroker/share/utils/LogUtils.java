/*
 * Wraps android.util.Log so that each message is prefixed with the thread name and the caller's
 * method and source position. The caller is found by walking the current stack to the first frame
 * that comes right after a LogUtils frame. Debug output is dropped when ReflectUtils reports the
 * build type "release", while the error methods always write. Overloads without a tag fall back to
 * the package tag.
 */
package com.kakao.topbroker.share.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "com.kakao.topbroker.share";

    /**
     * 逻辑输出栈
     */
    private static String logWithMethodAndLineNumber(String content, StackTraceElement stackTraceElement) {
        // The file name, not the class name, feeds getSimpleClassName, so "ShareManager.java"
        // prints as "ShareManager" before the method, and the full file name appears again in the
        // parentheses.
        String className = stackTraceElement.getFileName();
        String method = stackTraceElement.getMethodName();
        int lineNumber = stackTraceElement.getLineNumber();
        String fileName = stackTraceElement.getFileName();
        return "Thread(" + Thread.currentThread().getName() + ") " + getSimpleClassName(className) + "." + method + "(" + fileName + ":" + lineNumber + ")->" + content;
    }

    /**
     * 获取类名
     */
    private static String getSimpleClassName(String className) {
        // Cuts at the last dot; null stays null and a name with no dot is returned unchanged.
        int lastIndex = className == null ? -1 : className.lastIndexOf(".");
        return lastIndex < 0 ? className : className.substring(0, lastIndex);
    }

    /**
     * 获取调用LogUtils的栈帧
     */
    private static StackTraceElement getTargetStackTraceElement() {
        // True only while the previous frame belonged to LogUtils, so nested overloads such as
        // d(msg) calling d(TAG, msg) are skipped. For frames [getStackTrace,
        // getTargetStackTraceElement, d, d, Caller] this returns Caller, or null if no
        // non-LogUtils frame follows a LogUtils one.
        boolean shouldTrace = false;
        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraces) {
            boolean isLogClass = stackTraceElement.getClassName()
                .equals(LogUtils.class.getName());
            if (shouldTrace && !isLogClass) {
                return stackTraceElement;
            }
            shouldTrace = isLogClass;
        }
        return null;
    }

    /**
     * Log Debug模式
     */
    public static void d(String TAG, String msg) {
        if (isDebug()) {
            Log.d(TAG, logWithMethodAndLineNumber(msg, getTargetStackTraceElement()));

        }
    }

    /**
     * Log Debug模式
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    /**
     * Log Error模式
     */
    public static void e(String TAG, String msg) {
        // Unlike d, the error overloads ignore isDebug and log in every build type.
        Log.e(TAG, logWithMethodAndLineNumber(msg, getTargetStackTraceElement()));

    }

    /**
     * Log Error模式
     */
    public static void e(String TAG, String msg, Throwable e) {
        Log.e(TAG, logWithMethodAndLineNumber(msg, getTargetStackTraceElement()), e);

    }

    /**
     * Log Error模式
     */
    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * Log Error模式
     */
    public static void e(String msg, Throwable e) {
        e(TAG, msg, e);
    }

    public static void logStackTrace(Throwable t) {
        // Prints only in non-release builds and only for a non-null throwable.
        if (isDebug() && t != null) {
            t.printStackTrace();
        }
    }

    public static boolean isDebug() {
        // Any build type other than exactly "release" counts as debug.
        return !ReflectUtils.getBuildType()
            .equals("release");
    }


}
