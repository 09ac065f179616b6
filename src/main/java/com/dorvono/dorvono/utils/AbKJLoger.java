/*
 * Writes debug-level logs. state uses a fixed tag and logs the class name plus the state; debug
 * uses the caller's tag and prints a null message as "null".
 */
package com.dorvono.dorvono.utils;

import android.util.Log;

/**
 * 框架日志：state 记录界面生命周期，debug 记录调试信息
 */
public class AbKJLoger
{
    public static void state(String className, String state)
    {
        Log.d("AbKJLoger.state", className + " " + state);
    }

    public static void debug(String tag, String msg)
    {
        Log.d(tag, String.valueOf(msg));
    }
}
