/*
 * Draws one filled circle whose centre and radius are pushed in from outside, usually by an
 * animator, and shifts it up by a scroll offset. Nothing is drawn while the radius is zero.
 */
package com.kakao.topbroker.support.help;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 楼盘详情的扩散遮罩：以某点为圆心画一个圆，半径由动画推动；随页面滚动上移
 */
public class SpreadView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    private float radius;
    private int pos;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
    }

    public void setMaskColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * 页面滚动距离：圆随内容一起上移
     */
    public void setPos(int pos) {
        this.pos = pos;
        invalidate();
    }

    public void setCenter(float x, float y) {
        // Does not invalidate, so set the centre before the radius updates that trigger a redraw.
        centerX = x;
        centerY = y;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    /**
     * A zero radius hides the circle, and the scroll offset starts over.
     */
    public void clear() {
        radius = 0;
        pos = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0) {
            // The scroll offset moves the circle with the content: centre y 500 with pos 100 draws
            // at y 400.
            canvas.drawCircle(centerX, centerY - pos, radius, paint);
        }
    }
}
