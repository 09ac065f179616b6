/*
 * A process-wide uncaught-exception handler that installs itself as the default on the first
 * getInstance call and keeps the previous default. On a crash it writes a timestamped log with the
 * thread name and stack trace under the app's files/crash directory. It then hands the exception
 * to the previous handler, so the normal crash handling still follows.
 */
package com.dorvono.rxlibui.component.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常堆栈写进 files/crash/ 下的日志文件，再交回系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static final String TAG = "CrashHandler";
    private static CrashHandler INSTANCE;

    private final Context mContext;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler(Context context)
    {
        // Holding the application context keeps an activity from being retained for the life of
        // the process.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /** 第一次调用时注册为默认处理器 */
    public static synchronized CrashHandler getInstance(Context context)
    {
        if (INSTANCE == null)
        {
            INSTANCE = new CrashHandler(context);
        }
        return INSTANCE;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // The log is saved before control passes on. With no previous handler, nothing more
        // happens after logging.
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null)
        {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /** 返回写入的日志文件，写失败返回 null */
    File saveCrashInfo(Thread thread, Throwable ex)
    {
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date());
        File dir = new File(mContext.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs())
        {
            return null;
        }
        // Names have one-second resolution, and the writer does not append, so two crashes within
        // the same second overwrite one file.
        File file = new File(dir, "crash-" + time + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file)))
        {
            writer.println("time: " + time);
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
            return file;
        }
        catch (Exception e)
        {
            Log.e(TAG, "save crash info failed", e);
            return null;
        }
    }
}
