/*
 * Compresses a list of image files for upload on an IO thread and hands the new files back through
 * a listener. Each file is decoded at reduced size, rotated by its stored picture degree and
 * shrunk so its longer side is at most 1280 pixels. The result is written as a JPEG at quality 60
 * into the luban folder of the cache directory. A file that cannot be decoded is passed through
 * unchanged, while a missing file fails the whole batch.
 */
package com.dorvono.dorvono.component.luban;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorvono.dorvono.component.hxthreadmanager.HXThreadPoolManager;
import com.dorvono.dorvono.utils.AbImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传前的图片压缩：长边不超过 1280（按 2 的幂采样）、按 EXIF 转正、JPEG 质量 60，
 * 写到缓存目录 luban/ 下；解不出图的文件原样返回
 */
public class Luban
{
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context mContext;
    private List<File> mFiles = new ArrayList<>();

    private Luban(Context context)
    {
        // Keeps the application context when there is one, so the instance does not hold on to a
        // passed Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban get(Context context)
    {
        return new Luban(context);
    }

    public Luban load(List<File> files)
    {
        // Null becomes an empty list, which leads to onSuccess with no files; otherwise the
        // caller's list object itself is kept.
        mFiles = files == null ? new ArrayList<File>() : files;
        return this;
    }

    /** 在子线程压缩，结果回到主线程 */
    public void launch(final OnMultiCompressListener listener)
    {
        // Called synchronously on the caller's thread, before any work is queued.
        listener.onStart();
        HXThreadPoolManager.getInstances().submitIoThreadExecutor(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    final List<File> result = new ArrayList<>();
                    // Files are processed in order, so result positions match the input; the first
                    // IOException stops the loop, and only that error is reported.
                    for (File file : mFiles)
                    {
                        result.add(compress(file));
                    }
                    HXThreadPoolManager.getInstances().submitHandlerExecutor(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onSuccess(result);
                        }
                    });
                }
                catch (final IOException e)
                {
                    HXThreadPoolManager.getInstances().submitHandlerExecutor(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    File compress(File file) throws IOException
    {
        if (!file.exists())
        {
            throw new IOException("file not found: " + file);
        }
        // A null bitmap is taken to mean the file is not a decodable image.
        Bitmap bitmap = AbImageUtil.scaleImg(file, MAX_SIDE / 2, MAX_SIDE / 2);
        if (bitmap == null)
        {
            return file;
        }
        bitmap = AbImageUtil.rotateBitmap(bitmap, AbImageUtil.readPictureDegree(file.getPath()));
        // For example, after rotation a 2000x1500 bitmap gives scale 1280/2000 = 0.64 and is
        // resized to 1280x960; bitmaps whose sides are already within 1280 keep scale 1 and are
        // not resized.
        float scale = Math.min(1f, MAX_SIDE * 1f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f)
        {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = new File(mContext.getCacheDir(), "luban");
        dir.mkdirs();
        // nanoTime keeps names distinct, and the regex drops only the last extension, so photo.png
        // becomes a name like 123_photo.jpg.
        File out = new File(dir, System.nanoTime() + "_" + file.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        // try-with-resources closes the stream even when compress throws.
        try (OutputStream os = new FileOutputStream(out))
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        }
        return out;
    }
}
