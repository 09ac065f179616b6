/*
 * Animates rings spreading from the view's centre. While running, a loop every 16 ms adds a ring
 * timestamp when fewer than maxCount are alive and interval has passed, then redraws. onDraw turns
 * each timestamp's age into a fraction of 2000 ms that sets both the radius and the fading alpha,
 * and drops rings once they reach full age. stop, which also runs on detach, ends the loop and
 * clears the rings.
 */
package com.kakao.topbroker.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹扩散动画（匹配中）：每隔 interval 毫秒从中心发出一圈，半径扩大到 maxRadius 时透明消失，
 * 同时最多 maxCount 圈
 */
public class WaveView extends View {
    private static final long DURATION = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds creation times in milliseconds; each ring's size and alpha derive from its age alone.
     */
    private final List<Long> waves = new ArrayList<>();
    private float maxRadius;
    private int maxCount = 3;
    private int interval = 1000;
    private boolean running;
    private long lastCreate;

    private final Runnable createWave = new Runnable() {
        @Override
        public void run() {
            if (running) {
                long now = System.currentTimeMillis();
                // With the defaults, rings start 1000 ms apart and live 2000 ms, so about two are
                // on screen at a time.
                if (waves.size() < maxCount && now - lastCreate >= interval) {
                    waves.add(now);
                    lastCreate = now;
                }
                invalidate();
                // Reposting about once per frame keeps the redraw smooth even when no ring is
                // added.
                postDelayed(this, 16);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void start() {
        if (!running) {
            running = true;
            // Resetting lastCreate lets the first ring appear on the first tick rather than after
            // a full interval.
            lastCreate = 0;
            post(createWave);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(createWave);
        waves.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no maximum set, rings grow to half the smaller side: a 300x200 view gives 100.
        float radiusLimit = maxRadius > 0 ? maxRadius : Math.min(getWidth(), getHeight()) / 2f;
        long now = System.currentTimeMillis();
        int alpha = paint.getAlpha();
        Iterator<Long> it = waves.iterator();
        while (it.hasNext()) {
            // A ring 1000 ms old has a fraction of 0.5: half the radius limit and alpha 127.
            float fraction = (now - it.next()) / (float) DURATION;
            if (fraction >= 1) {
                it.remove();
                continue;
            }
            paint.setAlpha((int) (255 * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radiusLimit * fraction, paint);
        }
        // Restores the alpha from the colour set by setColor, so the next frame starts from the
        // same base.
        paint.setAlpha(alpha);
    }
}
