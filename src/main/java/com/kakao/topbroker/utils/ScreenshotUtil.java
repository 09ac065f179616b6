/*
 * Draws a laid-out View into an ARGB_8888 bitmap and writes it as a quality-100 JPEG to the app's
 * external pictures directory, or to internal files when that directory is unavailable. It then
 * asks the media scanner to index the new file.
 */
package com.kakao.topbroker.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把一个 View 画成图片存到相册目录，并通知媒体库
 */
public class ScreenshotUtil {

    /**
     * @return 图片路径，失败时为空串
     */
    public static String saveBitmapByView(Context context, View view) {
        // A view that has not been measured and laid out has zero width or height, and
        // Bitmap.createBitmap rejects zero sizes, so the empty string is returned first.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The bitmap is recycled whether the write succeeded or failed, since it is not needed
            // after compress.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only after a successful write, because the IOException branch has already
        // returned.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
