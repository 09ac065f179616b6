/*
 * Finds the calling process's name by matching its pid against the running app processes, and
 * tells whether that name is the package name.
 */
package com.obratro.im.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * 系统工具类
**/

public class SystemUtil {


    /**
     * 判断是否在主进程
     *
     * @param context
     * @return
     */
    public static boolean inMainProcess(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        String processName = getProcessName(context);
        // The main process runs under the package name by default, so any other name marks a
        // secondary process.
        return packageName.equals(processName);
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param context
     * @return 进程名
     */
    public static final String getProcessName(Context context) {
        String processName = null;

        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // There is no retry limit. Each pass scans the list, and if the pid is missing it sleeps
        // 100 ms and scans again, so the call blocks until the name appears.
        while (true) {
            for (ActivityManager.RunningAppProcessInfo info : am
                    .getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            } else {
                //如果当前进程号未在运行进程中找到，会等待一段时间后重试,直到获得当前进程名。
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt is only logged and the loop continues, so interrupting the
                    // thread does not end the wait.
                    e.printStackTrace();
                }
            }
        }
    }
}
