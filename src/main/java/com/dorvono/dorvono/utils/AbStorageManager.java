/*
 * A process-wide singleton that writes files under directories from AbFileUtils.getSavePath.
 * Bitmaps are saved as JPEGs named by time, and request errors are appended to a running log.
 */
package com.dorvono.dorvono.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地存储：缩略图落盘、网络错误日志
 */
public class AbStorageManager
{
    private static final AbStorageManager INSTANCE = new AbStorageManager();

    public static AbStorageManager getInstance()
    {
        return INSTANCE;
    }

    /** 存为 images 目录下以时间命名的 JPEG，返回路径；失败返回 "" */
    public String saveBitmap2(Bitmap bitmap)
    {
        // The name is the current epoch millisecond, so two saves within the same millisecond
        // target the same path.
        String path = new File(AbFileUtils.getSavePath("images"), System.currentTimeMillis() + ".jpg").getAbsolutePath();
        return AbFileUtils.bitmapToFile(bitmap, path) ? path : "";
    }

    /** 把请求异常追加到 log 目录的 rx.log */
    public void saveRxLog(Throwable e)
    {
        File file = new File(AbFileUtils.getSavePath("log"), "rx.log");
        // Append mode keeps earlier entries. Any write failure is swallowed, so logging never
        // throws back into the caller.
        try (PrintWriter writer = new PrintWriter(new FileWriter(file, true)))
        {
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            e.printStackTrace(writer);
        }
        catch (Exception ignored)
        {
        }
    }
}
