/*
 * decode turns the input into a Bitmap, trying it as a file path first and as base64 second.
 * faceDetect copies that bitmap into an even-width RGB_565 bitmap and runs Android's FaceDetector,
 * which reports at most MAX_FACES faces.
 */
package com.kakao.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.FaceDetector;
import android.util.Base64;

import java.io.File;

/**
 * 人脸检测：H5 传来的图片（base64，可带 data: 前缀，或本地路径）中的人脸个数；图片读不出时为 -1
 */
public class FaceDetectUtils {
    private static final int MAX_FACES = 5;

    public static Integer faceDetect(Activity activity, String image) {
        Bitmap bitmap = decode(image);
        if (bitmap == null) {
            return -1;
        }
        // FaceDetector 要求 RGB_565 且宽为偶数
        int width = bitmap.getWidth() - bitmap.getWidth() % 2;
        Bitmap rgb565 = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.RGB_565);
        new android.graphics.Canvas(rgb565).drawBitmap(bitmap, 0, 0, null);
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        return new FaceDetector(width, rgb565.getHeight(), MAX_FACES).findFaces(rgb565, faces);
    }

    private static Bitmap decode(String image) {
        if (image == null || image.length() == 0) {
            return null;
        }
        // A string that names an existing file is read as a path. Base64 is tried only when no
        // such file exists.
        if (new File(image).exists()) {
            return BitmapFactory.decodeFile(image);
        }
        // For a data URI, everything after the first comma is the payload, which drops the media
        // type and encoding prefix.
        String data = image.startsWith("data:") ? image.substring(image.indexOf(',') + 1) : image;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
