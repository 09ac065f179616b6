/*
 * Mutable state for one star. The caller sets the speeds and the start height, calls resetXY to
 * place it above the top, moves x and y through the setters and calls changeAlpha to fade it with
 * depth.
 */
package com.common.support.view.entity;

/**
 * StarView 里飘落的一颗星：位置、速度和透明度
 */
public class Star {
    private int screenWidth;
    private int bitmapWidth;
    private float x;
    private float y;
    private float speedX;
    private float speedY;
    private int height;//起始时在顶部之上的距离
    private int alpha = 255;

    public Star(int screenWidth, int bitmapWidth) {
        this.screenWidth = screenWidth;
        this.bitmapWidth = bitmapWidth;
    }

    /**
     * 回到顶部，横向随机落在屏幕内（向左下飘，所以右边多留一个图宽）
     */
    public void resetXY() {
        // The range is 0 to screenWidth + bitmapWidth; e.g. width 1080 and bitmap 60 give x from 0
        // up to 1140.
        x = (float) (Math.random() * (screenWidth + bitmapWidth));
        y = -height;
        alpha = 255;
    }

    /**
     * 越往下越透明，到底部时完全透明
     */
    public void changeAlpha(int viewHeight) {
        // Above the top edge, or before the view has a height, the star stays fully opaque; this
        // also avoids a division by zero.
        if (viewHeight <= 0 || y <= 0) {
            alpha = 255;
            return;
        }
        // Example: y 300 in a 1200-high view gives 255 * 0.75 = 191; at or past the bottom the
        // fraction is capped at 1, so alpha is 0.
        alpha = (int) (255 * (1 - Math.min(1f, y / viewHeight)));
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
