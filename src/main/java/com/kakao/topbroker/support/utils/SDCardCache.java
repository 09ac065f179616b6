/*
 * Writes a bitmap to a file in the app's cache directory and returns its absolute path, or an
 * empty string when the bitmap is null, compression fails or the write throws.
 */
package com.kakao.topbroker.support.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把分享用的图片存到应用的外部缓存目录（没有外部存储时用内部缓存）
 */
public class SDCardCache {

    /**
     * @return 保存后的文件路径，失败时返回空串
     */
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // getExternalCacheDir returns null when external storage is unavailable.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Only a name ending in '.png', in any case, gives PNG; every other name, even one
            // without an extension, is written as JPEG.
            Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // Quality 100 applies to JPEG; PNG is lossless and ignores the quality value.
            if (!bitmap.compress(format, 100, out)) {
                return "";
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
