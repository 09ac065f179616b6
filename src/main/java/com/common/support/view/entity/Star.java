package com.common.support.view.entity;

import java.util.Random;

/**
 * StarView 中的一颗流星：位置、速度与透明度
 */
public class Star {
    private static final Random RANDOM = new Random();
    private final int screenWidth;
    private final int bitmapWidth;
    private float x;
    private float y;
    private float speedX;
    private float speedY;
    /** 起始高度：重置时在屏幕上方这么远处出现 */
    private int height;
    private int alpha = 255;

    public Star(int screenWidth, int bitmapWidth) {
        this.screenWidth = screenWidth;
        this.bitmapWidth = bitmapWidth;
    }

    /**
     * 回到屏幕上方，横向随机（可略偏右，便于向左下斜落），完全不透明
     */
    public void resetXY() {
        x = RANDOM.nextInt(Math.max(1, screenWidth + bitmapWidth));
        y = -height;
        alpha = 255;
    }

    /**
     * 越往下越透明，落到 viewHeight 时完全透明
     */
    public void changeAlpha(int viewHeight) {
        if (viewHeight <= 0 || y <= 0) {
            alpha = 255;
            return;
        }
        alpha = Math.max(0, (int) (255 * (1 - y / viewHeight)));
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getSpeedX() {
        return speedX;
    }

    public void setSpeedX(float speedX) {
        this.speedX = speedX;
    }

    public float getSpeedY() {
        return speedY;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAlpha() {
        return alpha;
    }
}
