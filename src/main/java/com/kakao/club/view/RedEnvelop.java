/*
 * Holds one falling envelope's position, per-frame velocity, rotation and scale, and draws it as a
 * rounded rectangle with a circle at its center. Size and hit-testing both come from bitmapWidth
 * times scale, with the height at 1.3 times the width. resetXY reads that size, so setBitmapWidth
 * and setScale need to come first for the starting position to match the drawn size.
 */
package com.kakao.club.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Random;

/**
 * 红包雨里的一个红包：位置、速度、旋转和缩放，由 RedEnvelopRainView 每帧移动并绘制
 */
public class RedEnvelop {

    /**
     * One generator shared by every envelope for its starting x.
     */
    private static final Random RANDOM = new Random();

    private final int screenWidth;
    private int bitmapWidth;
    private float x;
    private float y;
    private float speedX;
    private float speedY;
    private float rotation;
    private float scale = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint seal = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedEnvelop(Context context) {
        // Display width in pixels, read once; starting x positions are picked across it.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        paint.setColor(Color.rgb(0xE8, 0x3A, 0x2F));
        seal.setColor(Color.rgb(0xF8, 0xE7, 0x1C));
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    /**
     * 横向随机落点，从屏幕上沿之外开始下落
     */
    public void resetXY() {
        // Example: a 1080px screen and 180px width give x in 0 to 899, so the unscaled envelope
        // stays on screen; max(1, ...) keeps nextInt valid when the envelope is as wide as the
        // screen or wider.
        int range = Math.max(1, screenWidth - bitmapWidth);
        x = RANDOM.nextInt(range);
        // Starting at minus the height puts the bottom edge at y = 0, just above the visible area.
        y = -getHeight();
    }

    public void setSpeedX(float speedX) {
        this.speedX = speedX;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public float getSpeedY() {
        return speedY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    float getWidth() {
        return bitmapWidth * scale;
    }

    float getHeight() {
        // Example: width 180 at scale 1 gives a height of 234.
        return bitmapWidth * 1.3f * scale;
    }

    float getY() {
        return y;
    }

    /** 走一帧 */
    void move() {
        // Speeds are pixels per frame, applied once per call.
        x += speedX;
        y += speedY;
    }

    boolean contains(float touchX, float touchY) {
        // The hit test uses the unrotated box, so rotation does not change the touch area.
        return touchX >= x && touchX <= x + getWidth() && touchY >= y && touchY <= y + getHeight();
    }

    void draw(Canvas canvas) {
        canvas.save();
        // Rotating around the center spins the envelope in place; save and restore keep the
        // rotation from reaching later draws.
        canvas.rotate(rotation, x + getWidth() / 2, y + getHeight() / 2);
        canvas.drawRoundRect(new RectF(x, y, x + getWidth(), y + getHeight()), 8, 8, paint);
        canvas.drawCircle(x + getWidth() / 2, y + getHeight() / 2, getWidth() / 5, seal);
        canvas.restore();
    }
}
