/*
 * Blurs a bitmap by averaging each pixel, per ARGB channel, with its neighbours within radius,
 * first along rows and then along columns. doBlur copies the pixels into an int array. The row
 * pass writes into a scratch array, and the column pass writes back into the first array, which is
 * then stored in the bitmap.
 */
package com.common.support.utils;

import android.graphics.Bitmap;

/**
 * 盒式模糊（横竖各做一遍滑动平均），radius 为半径（像素）
 */
public class FastBlur {

    /**
     * canReuseInBitmap 为 true 时直接改传入的可变图片，否则改一份拷贝；radius 小于 1 时为 null
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
                : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Row pass: each line is a row of w pixels one index apart, and rows start w apart.
        blurPass(pix, tmp, w, h, radius, 1, w);
        // Column pass reads tmp and overwrites pix. Lines are columns of h pixels spaced w apart.
        blurPass(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 沿一个方向平均：lines 条线，每条 len 个点，step 为线内相邻点的下标差，lineStep 为相邻线的下标差
     */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges. With radius 2 the first pixel averages
                // indices 0 to 2 (n = 3), while interior pixels average 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates, so a red sum of 767 over n = 3 gives 255.
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
