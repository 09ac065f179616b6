/*
 * Shows toasts from any thread using the application context from BaseLibConfig. Calls made off
 * the main thread are posted to a handler bound to the main looper, and empty text is dropped
 * silently.
 */
package com.dorvono.dorvono.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorvono.dorvono.config.BaseLibConfig;

/**
 * 全局 Toast：任何线程都可调用，在主线程显示
 */
public class AbToast
{
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(int resId)
    {
        show(BaseLibConfig.getContext().getString(resId));
    }

    public static void show(String msg)
    {
        show(msg, Toast.LENGTH_SHORT);
    }

    /** 空文字不显示 */
    public static void show(final String msg, final int duration)
    {
        if (TextUtils.isEmpty(msg))
        {
            return;
        }
        // On the main thread the toast is shown at once. From any other thread it is queued, so it
        // appears after work already posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            Toast.makeText(BaseLibConfig.getContext(), msg, duration).show();
        }
        else
        {
            MAIN.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(BaseLibConfig.getContext(), msg, duration).show();
                }
            });
        }
    }
}
