/*
 * Blurs a background bitmap behind a view. The region under the view is drawn into a small bitmap
 * shrunk by a scale factor, passed to FastBlur.doBlur, set as the view's background and faded in
 * over 500 ms. blurBitmap instead blurs a whole bitmap with RenderScript's intrinsic blur and
 * returns a new copy.
 */
package com.common.support.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class BlurUtils {

    public static void blur(Context context,Bitmap bkg,View backGroundView) {
        float scaleFactor = 8;

        float radius = 20;

        // Working at 1/8 size makes the blur cheaper: a measured 1080x600 view gives a 135x75
        // overlay. The view must already be measured and at least 8 px in each direction, since
        // createBitmap rejects a zero width or height.
        Bitmap overlay = Bitmap.createBitmap((int) (backGroundView.getMeasuredWidth() / scaleFactor), (int) (backGroundView.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);

        // Shifting by the view's left and top before scaling draws the part of bkg that lies under
        // the view at the overlay's origin.
        canvas.translate(-backGroundView.getLeft() / scaleFactor, -backGroundView.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        backGroundView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), overlay));

        AlphaAnimation animation = new AlphaAnimation(0.0f,1.0f);
        animation.setDuration(500L);
        // setFillAfter keeps the final alpha of 1 after the fade ends, instead of reverting.
        animation.setFillAfter(true);
        backGroundView.startAnimation(animation);

    }

    /**
     * Same steps with a caller-chosen factor and radius; scaleFactor must be positive. Here
     * -getLeft()/scaleFactor is integer division, so a left of 13 with factor 8 shifts by -1, not
     * the -1.625 of the fixed overload.
     */
    public static void blur(Context context, Bitmap bkg, View backGroundView, int scaleFactor, int radius) {
        Bitmap overlay = Bitmap.createBitmap(backGroundView.getMeasuredWidth() / scaleFactor,
                backGroundView.getMeasuredHeight() / scaleFactor, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.translate(-backGroundView.getLeft() / scaleFactor, -backGroundView.getTop() / scaleFactor);
        canvas.scale(1f / scaleFactor, 1f / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        overlay = FastBlur.doBlur(overlay, radius, true);
        backGroundView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), overlay));

        AlphaAnimation animation = new AlphaAnimation(0.0f,1.0f);
        animation.setDuration(500L);
        animation.setFillAfter(true);
        backGroundView.startAnimation(animation);
    }

    /**
     * Bitmap blur 高斯模糊算法
     * 在这里把Android框架自带的Api拿出来
     */
    @TargetApi(17)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);

        //Make a mutable ARGB_8888 copy of the bitmap we want to blur
        Bitmap outBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        //Create the Allocations (in/out) with the Renderscript and the copied bitmap
        Allocation allIn = Allocation.createFromBitmap(rs, outBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
        // The output allocation reuses the input's type, so the blurred pixels copy straight back
        // into outBitmap at the same size.
        Allocation allOut = Allocation.createTyped(rs, allIn.getType());

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Perform the Renderscript with the given blur radius
        blurScript.setInput(allIn);
        // ScriptIntrinsicBlur accepts only radii above 0 and up to 25, and throws for other
        // values.
        blurScript.setRadius(radius);
        blurScript.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        //Release the RenderScript resources
        blurScript.destroy();
        allIn.destroy();
        allOut.destroy();
        rs.destroy();

        //recycle the original bitmap
        bitmap.recycle();

        // The input bitmap has been recycled, so callers must use only this returned copy
        // afterwards.
        return outBitmap;

    }


}
