/*
 * Draws a row of star bitmaps as a rating bar. Each slot gets the empty bitmap, then a left part
 * of the full bitmap sized by the rating's fraction for that slot. With no bitmaps set, onMeasure
 * falls back to the default View size and onDraw draws nothing. Outside indicator mode, touches
 * snap the rating to half-star steps through setRating.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 用两张位图（满星、空星）画的评分条；评分可以是半星等小数，满星按比例裁出
 */
public class ColoredRatingBar extends View {
    private static final int STAR_SPACING_DP = 2;

    private Bitmap fullStar;
    private Bitmap emptyStar;
    private int numStars = 5;
    /**
     * Fractions fill part of a slot; setRating keeps it between 0 and numStars.
     */
    private float rating;
    private boolean indicator;
    /**
     * Reused for every partial draw so onDraw allocates nothing per frame.
     */
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public ColoredRatingBar(Context context) {
        super(context);
    }

    public ColoredRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColoredRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param progress   满星
     * @param background 空星
     */
    public void setDrawables(Bitmap progress, Bitmap background) {
        this.fullStar = progress;
        this.emptyStar = background;
        // Bitmap sizes drive onMeasure, so a layout pass is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * 只展示时不响应触摸
     */
    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setNumStars(int numStars) {
        // The stored rating is not re-clamped here; onDraw fills only the first numStars slots.
        if (numStars > 0 && numStars != this.numStars) {
            this.numStars = numStars;
            requestLayout();
            invalidate();
        }
    }

    /**
     * 评分限制在 0 到星数之间
     */
    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(rating, numStars));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    private int spacing() {
        // Truncates after scaling, e.g. 2dp at density 2.75 gives 5px.
        return (int) (STAR_SPACING_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap star = emptyStar != null ? emptyStar : fullStar;
        if (star == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // E.g. 5 stars 40px wide with 4px spacing: 5×40 + 4×4 = 216px plus padding; resolveSize
        // then fits this to the parent's spec.
        int width = numStars * star.getWidth() + (numStars - 1) * spacing() + getPaddingLeft() + getPaddingRight();
        int height = star.getHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < numStars; i++) {
            Bitmap star = emptyStar != null ? emptyStar : fullStar;
            if (star == null) {
                return;
            }
            int w = star.getWidth();
            int h = star.getHeight();
            if (emptyStar != null) {
                canvas.drawBitmap(emptyStar, x, y, null);
            }
            // With rating 2.5, slots 0 and 1 get 1, slot 2 gets 0.5, and slots 3 and 4 get 0, so
            // they show only the empty star.
            float part = Math.max(0, Math.min(1, rating - i));
            if (part > 0 && fullStar != null) {
                int fw = (int) (fullStar.getWidth() * part);
                src.set(0, 0, fw, fullStar.getHeight());
                // The source is cut by the full bitmap's own width but drawn into a slot sized
                // from the empty star, so bitmaps of different sizes are scaled to fit.
                dst.set(x, y, x + (int) (w * part), y + h);
                canvas.drawBitmap(fullStar, src, dst, null);
            }
            x += w + spacing();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator) {
            return false;
        }
        Bitmap star = emptyStar != null ? emptyStar : fullStar;
        if (star != null && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            float starWidth = star.getWidth() + spacing();
            // E.g. 40px stars at density 2 give 44px per slot. x = 100 with no padding gives 2.27,
            // doubled and rounded up to 5, which is 2.5. Touches left of the padding go negative
            // and setRating clamps them to 0.
            float value = (event.getX() - getPaddingLeft()) / starWidth;
            setRating((float) Math.ceil(value * 2) / 2);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
