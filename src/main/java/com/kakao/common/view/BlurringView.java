/*
 * On the first draw, onDraw renders the target view into a small bitmap, blurs it with FastBlur
 * and caches the result. Every draw then stretches the cached bitmap over this view, clipped to a
 * top-rounded path, and covers it with a translucent white wash. Only setBlurredView clears the
 * cache, so later changes in the target view do not show until it is set again.
 */
package com.kakao.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.common.support.utils.FastBlur;

/**
 * 显示另一个 View 的模糊图（弹窗背景）：按 1/8 缩小截图后模糊，再拉伸画满；
 * 上边两个角按 clipHeight（dp）切圆角
 */
public class BlurringView extends View {
    private static final int DOWNSAMPLE = 8;
    private static final int BLUR_RADIUS = 4;
    private View blurredView;
    private int clipHeight;
    private Bitmap blurred;
    private final Path clipPath = new Path();

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        // Dropping the cache makes the next onDraw rebuild it from the new view.
        blurred = null;
    }

    public void setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
    }

    private Bitmap makeBlurred() {
        int w = blurredView.getWidth() / DOWNSAMPLE;
        int h = blurredView.getHeight() / DOWNSAMPLE;
        // A view smaller than 8 pixels in either direction, or one not yet laid out, gives no
        // bitmap. onDraw then draws nothing and tries again on the next draw.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the full-size view draw into the small bitmap: a 1080 × 1920
        // view fills 135 × 240.
        canvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        blurredView.draw(canvas);
        return FastBlur.doBlur(bitmap, BLUR_RADIUS, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView == null) {
            return;
        }
        if (blurred == null) {
            blurred = makeBlurred();
            if (blurred == null) {
                return;
            }
        }
        float r = clipHeight * getResources().getDisplayMetrics().density;
        clipPath.reset();
        // Radii come in x,y pairs, clockwise from top-left, so only the top-left and top-right
        // corners are rounded.
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawBitmap(blurred, null, new RectF(0, 0, getWidth(), getHeight()), null);
        // Alpha 0x66 is about 40% white laid over the blur.
        canvas.drawColor(0x66FFFFFF);
        canvas.restore();
    }
}
