/*
 * Logs under one fixed tag at debug, info and error levels. All four public methods build their
 * text through format.
 */
package com.dorvono.dorvono.utils;

import android.util.Log;

/**
 * 调试日志：message 可带 String.format 占位符
 */
public class AbLazyLogger
{
    private static final String TAG = "AbLazyLogger";

    public static void d(String message, Object... args)
    {
        Log.d(TAG, format(message, args));
    }

    public static void i(String message, Object... args)
    {
        Log.i(TAG, format(message, args));
    }

    public static void e(String message, Object... args)
    {
        Log.e(TAG, format(message, args));
    }

    public static void e(Throwable throwable, String message, Object... args)
    {
        Log.e(TAG, format(message, args), throwable);
    }

    /**
     * A null message logs "null". With no args the message is used as is, so a literal % is kept.
     * If the placeholders do not fit the args, each arg is appended after a space instead: ("%d",
     * "x") gives "%d x".
     */
    private static String format(String message, Object... args)
    {
        if (message == null)
        {
            return "null";
        }
        if (args == null || args.length == 0)
        {
            return message;
        }
        try
        {
            return String.format(message, args);
        }
        catch (java.util.IllegalFormatException e)
        {
            StringBuilder sb = new StringBuilder(message);
            for (Object arg : args)
            {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}
