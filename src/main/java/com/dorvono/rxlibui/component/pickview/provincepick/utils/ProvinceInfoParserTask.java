/*
 * Loads the province list from a bundled JSON asset. parse does the blocking read and Gson
 * conversion; execute runs parse on an IO pool thread and posts the result to the handler as a
 * MSG_PARSED message whose obj is the list.
 */
package com.dorvono.rxlibui.component.pickview.provincepick.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorvono.dorvono.component.hxthreadmanager.HXThreadPoolManager;
import com.dorvono.rxlibui.component.pickview.provincepick.ProvinceModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * 在子线程读取 assets/province_data.json，完成后向 handler 发 what=0x100、obj=省份列表（ArrayList<ProvinceModel>）
 */
public class ProvinceInfoParserTask
{
    public static final int MSG_PARSED = 0x100;
    static final String ASSET = "province_data.json";

    private final Context mContext;
    private final Handler mHandler;

    public ProvinceInfoParserTask(Context context, Handler handler)
    {
        // Keeps the application context when there is one, and falls back to the given context
        // when getApplicationContext returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mHandler = handler;
    }

    public void execute()
    {
        HXThreadPoolManager.getInstances().submitIoThreadExecutor(new Runnable()
        {
            @Override
            public void run()
            {
                // The message is sent even after a failed read, carrying an empty list, so the
                // handler sees a failure the same way as an empty file.
                Message.obtain(mHandler, MSG_PARSED, parse(mContext)).sendToTarget();
            }
        });
    }

    /** 读不到时为空列表 */
    public static ArrayList<ProvinceModel> parse(Context context)
    {
        // try-with-resources closes the reader and the asset stream on every path, including a
        // Gson error.
        try (Reader reader = new InputStreamReader(context.getAssets().open(ASSET), "UTF-8"))
        {
            ArrayList<ProvinceModel> list = new Gson().fromJson(reader, new TypeToken<ArrayList<ProvinceModel>>()
            {
            }.getType());
            // Gson returns null for an empty stream, and that becomes an empty list, so callers
            // never get null.
            return list == null ? new ArrayList<ProvinceModel>() : list;
        }
        catch (Exception e)
        {
            return new ArrayList<>();
        }
    }
}
