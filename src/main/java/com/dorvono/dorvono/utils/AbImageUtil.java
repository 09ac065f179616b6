/*
 * Image helpers built on BitmapFactory and EXIF. scaleImg and the width and height getters first
 * decode only the bounds, and scaleImg then decodes again with a power-of-two sample size.
 * readPictureDegree maps the EXIF orientation tag to degrees, and rotateBitmap applies such an
 * angle.
 */
package com.dorvono.dorvono.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;

/**
 * 图片：按尺寸采样读取、EXIF 旋转角度、旋转、读宽高
 */
public class AbImageUtil
{
    /** 采样读取，结果不小于 maxWidth×maxHeight 的一半 */
    public static Bitmap scaleImg(File file, int maxWidth, int maxHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // The sample doubles while the halved size still covers both limits. Example: a 4000x3000
        // file with 1000x1000 limits passes at 2000x1500, fails at 1000x750, and is decoded at
        // sample 2. An undecodable file leaves outWidth at -1, so the loop never runs.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight)
        {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** EXIF 中记录的旋转角度：0、90、180、270 */
    public static int readPictureDegree(String path)
    {
        try
        {
            // Orientations other than the three plain rotations, including flips and transposes,
            // fall through to 0, as does any read error.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree)
    {
        // A null bitmap or a degree of 0 returns the same object without copying.
        if (bitmap == null || degree == 0)
        {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Creates a new bitmap and leaves the input untouched, so the caller decides whether to
        // recycle the original.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static BitmapFactory.Options bounds(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only outWidth and outHeight are filled in; both are -1 when the file cannot be decoded.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static int getImageWidth(String path)
    {
        return bounds(path).outWidth;
    }

    public static int getImageHeight(String path)
    {
        return bounds(path).outHeight;
    }
}
