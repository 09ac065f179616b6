/*
 * Debug logging gated by a level set in init. It writes to logcat and, once a directory is
 * configured, appends each line to im.log in that directory.
 */
package com.obratro.uikit.common.util.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 云信界面日志：输出到 logcat，并追加到日志目录下的文件
 */
public class LogUtil {

    private static String logDir;
    private static int level = Log.VERBOSE;

    public static void init(String dir, int logLevel) {
        logDir = dir;
        level = logLevel;
    }

    public static void d(String tag, String msg) {
        // A higher level means fewer logs: at INFO, debug calls return here. The default VERBOSE
        // lets them through.
        if (level > Log.DEBUG) {
            return;
        }
        Log.d(tag, msg);
        if (logDir != null) {
            // The file is opened in append mode and closed on every call; IOExceptions are
            // ignored.
            try (FileWriter w = new FileWriter(new File(logDir, "im.log"), true)) {
                w.write(tag + ": " + msg + "\n");
            } catch (IOException ignored) {
            }
        }
    }
}
