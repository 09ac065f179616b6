/*
 * Draws two stroked arcs on one centred square oval: a full 360° track in ringColor, then a
 * progress arc starting at -90°. The progress sweep is 360 × progress / max. The setters keep max
 * above 0 and progress within 0..max, then redraw. They and getProgress are synchronized on the
 * view.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按 progress/max 画出进度弧（从 12 点方向顺时针）
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private float ringWidth;
    private int ringColor = Color.parseColor("#E5E5E5");
    private int progressColor = Color.parseColor("#FF801A");

    public RoundProgressBar(Context context) {
        // Delegates so both constructors share the stroke setup.
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = 4 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        // Round caps extend each end of the progress arc by half the ring width past its angle.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public synchronized void setMax(int max) {
        // Non-positive values are ignored, so the divisor in onDraw stays above 0.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /**
     * 进度限制在 0 到 max 之间
     */
    public synchronized void setProgress(int progress) {
        // E.g. with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        // Largest centred square, inset by half the stroke so the ring's outer edge touches the
        // shorter side. E.g. 200×100 with an 8px ring gives an oval from (54,4) to (146,96).
        oval.set(half + (getWidth() - size) / 2, half + (getHeight() - size) / 2,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        // Multiplying first keeps the fraction; e.g. 25 of 100 sweeps 90°, ending at three
        // o'clock.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
