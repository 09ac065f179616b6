/*
 * Draws the image clipped to a rounded rectangle and then draws a border of strokeColor on top. A
 * negative radius gives the largest possible rounding, so a square view becomes a circle. Radius,
 * stroke width and color are read from XML attributes and can be changed later through the
 * setReal* setters, each of which asks for a redraw. onDraw rebuilds the clip shape from the
 * current size on every frame.
 */
package com.telnono.main.baseplatform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.telnono.main.baseplatform.R;

/**
 * 圆角（半径小于 0 时为圆形）带描边的图片
 */
public class RoundStrokeImageView extends AppCompatImageView {
    private float radius;
    private float strokeWidth;
    private int strokeColor;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundStrokeImageView(Context context) {
        this(context, null);
    }

    public RoundStrokeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundStrokeImageView);
        // The default of -1 selects the full-rounding case in onDraw unless a radius is given.
        radius = a.getDimension(R.styleable.RoundStrokeImageView_rsiv_radius, -1);
        strokeWidth = a.getDimension(R.styleable.RoundStrokeImageView_rsiv_strokeWidth, 0);
        // The border is white by default; a stroke width of 0 (the default) draws no border at
        // all.
        strokeColor = a.getColor(R.styleable.RoundStrokeImageView_rsiv_strokeColor, 0xffffffff);
        a.recycle();
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setRealRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setRealStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setRealStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the rectangle by half the stroke width, because a stroke is centred on its path;
        // this keeps the whole border inside the view. Example: a 100×100 view with stroke 4 gives
        // rect (2,2,98,98), and radius -1 gives r = 48.
        float half = strokeWidth / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float r = radius < 0 ? Math.min(rect.width(), rect.height()) / 2 : radius;
        clipPath.reset();
        clipPath.addRoundRect(rect, r, r, Path.Direction.CW);
        // save and restore limit the clip to the image, so the outer half of the border drawn
        // below is not cut off.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (strokeWidth > 0) {
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
            canvas.drawRoundRect(rect, r, r, strokePaint);
        }
    }
}
