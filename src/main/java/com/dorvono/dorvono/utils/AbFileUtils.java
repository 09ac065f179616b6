/*
 * Helpers for saving files. getSavePath creates a named directory in app storage, and bitmapToFile
 * writes a bitmap in a format chosen by extension. Its Activity overload downloads an image on the
 * IO pool, writes it through the same method and shows a toast with the result. getFileUri wraps a
 * file in a FileProvider content address, and getFolderSizeLabel sums sizes recursively through
 * size.
 */
package com.dorvono.dorvono.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dorvono.dorvono.component.hxthreadmanager.HXThreadPoolManager;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.telnono.main.baseplatform.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 文件：保存目录、图片落盘、给其他应用用的 content:// 地址、目录大小
 */
public class AbFileUtils
{
    /** 应用外部文件目录下的 dirName 子目录（不存在则建） */
    public static String getSavePath(String dirName)
    {
        Context context = BaseLibConfig.getContext();
        File root = context.getExternalFilesDir(null);
        // Falls back to the internal files directory when getExternalFilesDir returns null because
        // external storage is unavailable.
        File dir = new File(root != null ? root : context.getFilesDir(), dirName);
        // mkdirs returns false when the directory already exists, so the path is returned either
        // way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 经 FileProvider（authority 为 包名.fileprovider）给出的地址 */
    public static Uri getFileUri(Context context, File file)
    {
        // The authority must match a provider declared in the manifest; otherwise getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** 按 path 的扩展名写到 path（.png 为 PNG，其余 JPEG），成功返回 true */
    public static boolean bitmapToFile(Bitmap bitmap, String path)
    {
        if (bitmap == null || path == null)
        {
            return false;
        }
        File file = new File(path);
        // A bare file name has no parent, so no directory is created for it.
        if (file.getParentFile() != null)
        {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file))
        {
            // The extension check ignores case, so "a.PNG" is written as PNG. Any other extension,
            // including .webp, is written as JPEG. PNG ignores the quality value of 100.
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 100, out);
        }
        catch (Exception e)
        {
            AbLazyLogger.e(e, "bitmapToFile " + path);
            return false;
        }
    }

    /** 在子线程下载网络图片，存为 fileName（调用方给的完整路径），结果提示给用户 */
    public static void bitmapToFile(final Activity activity, final String url, final String fileName)
    {
        // Both the download and the disk write run on the IO pool. The toast call also runs on
        // this worker thread.
        HXThreadPoolManager.getInstances().submitIoThreadExecutor(new Runnable()
        {
            @Override
            public void run()
            {
                boolean ok;
                try (InputStream in = new URL(url).openStream())
                {
                    // decodeStream returns null for data it cannot decode, and bitmapToFile turns
                    // that null into false.
                    ok = bitmapToFile(BitmapFactory.decodeStream(in), fileName);
                }
                catch (Exception e)
                {
                    ok = false;
                }
                AbToast.show(ok ? activity.getString(R.string.save_image_ok, fileName) : activity.getString(R.string.save_image_fail));
            }
        });
    }

    /** 目录（或文件）大小：inMB 为 true 按 MB，否则按 KB */
    public static long getFolderSizeLabel(File file, boolean inMB)
    {
        long bytes = size(file);
        // Uses truncating division: 1,572,864 bytes reports as 1 MB or 1536 KB, and anything under
        // 1 KB reports 0.
        return inMB ? bytes / (1024 * 1024) : bytes / 1024;
    }

    private static long size(File file)
    {
        if (file == null || !file.exists())
        {
            return 0;
        }
        if (file.isFile())
        {
            return file.length();
        }
        long total = 0;
        // listFiles returns null when a directory cannot be read, and that directory is then
        // counted as empty.
        File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                total += size(child);
            }
        }
        return total;
    }
}
