/*
 * Extends the shared bitmap helper with two independent jobs. One decodes an image file
 * downsampled by powers of two so its longer side fits a limit, then passes it to the inherited
 * rotaingImageView with the angle from readPictureDegree. The other renders text as a
 * black-on-white QR code bitmap through ZXing. The two share only the default size constant.
 */
package com.telnono.main.baseplatform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片工具：加载、压缩见 com.common.support.utils.BitmapUtil，这里加上二维码生成与按最长边加载
 */
public class BitmapUtil extends com.common.support.utils.BitmapUtil {
    /**
     * Edge length in pixels used by the one-argument createImage, which always makes a square
     * code.
     */
    private static final int QR_SIZE = 400;

    /**
     * 加载图片，最长边不超过 maxSize
     */
    public static Bitmap getimage(String srcPath, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height into options, so no pixel memory is
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample until the downsampled long side fits. For example, a 4000 px side
        // with maxSize 1000 goes 4000, then 2000, then 1000, ending at sample 4. A maxSize of zero
        // or less skips the loop and decodes at full size.
        while (maxSize > 0 && longSide / sample > maxSize) {
            sample *= 2;
        }
        // Must be cleared so the second decodeFile returns pixels instead of only filling in the
        // bounds again.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        return rotaingImageView(readPictureDegree(srcPath), bitmap);
    }

    /**
     * 生成二维码图片
     */
    public static Bitmap createImage(String text) {
        return createImage(text, QR_SIZE, QR_SIZE, 0);
    }

    /**
     * 生成 width x height 的二维码图片，margin 为留白的格数
     */
    public static Bitmap createImage(String text, int width, int height, int margin) {
        // Null or empty text and non-positive sizes return null before the encoder is reached.
        if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // MARGIN is the quiet-zone width in modules, so the default 0 lets the code fill the whole
        // bitmap.
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major layout with index y*width+x, matching the stride of width passed to
            // setPixels below.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            LogUtils.e("BitmapUtil", "createImage: " + e.getMessage());
            return null;
        }
    }
}
