/*
 * Shrinks an image file so its long side does not exceed maxSize. It reads only the image bounds,
 * decodes with a power-of-two subsample that stays at or above the limit, filter-scales the result
 * down to the exact limit, and writes a new JPEG next to the source.
 */
package com.kakao.topbroker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class MediaUtil {

    /**
     * 把图片按比例缩到长边不超过 maxSize（带滤波），存成同目录下的新 jpg；
     * 本来就不大或解码失败时返回原文件
     */
    public static File scaleImageWithFilter2(File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. An
        // unreadable file gives non-positive sizes, and the next check then returns the original
        // file.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0 || longSide <= maxSize) {
            return file;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the subsampled long side would still be at least maxSize,
        // so the decoded bitmap never drops below the limit. For example, longSide 4000 with
        // maxSize 1000 gives 2 (2000) and then 4 (1000), and stops because 8 would give 500.
        while (longSide / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (source == null) {
            return file;
        }
        // The ratio is 1 or less here. A decoded 1500x900 bitmap with maxSize 1000 gives 0.667 and
        // is scaled to 1000x600; a ratio of exactly 1 writes the decoded bitmap as is.
        float scale = maxSize / (float) Math.max(source.getWidth(), source.getHeight());
        Bitmap scaled = scale < 1
                ? Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                Math.round(source.getHeight() * scale), true)
                : source;
        // The timestamp keeps repeated compressions of the same file from overwriting each other.
        // The output name keeps the source name and appends .jpg.
        File out = new File(file.getParentFile(), "scaled_" + System.currentTimeMillis() + "_" + file.getName() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            // Recycles the scaled copy only when it is a separate bitmap, then the decoded source,
            // on both the success and failure paths; the returned File is unaffected.
            if (scaled != source) {
                scaled.recycle();
            }
            source.recycle();
        }
    }
}
