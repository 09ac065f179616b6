package com.common.support.view.entity;

import java.io.Serializable;

public class Star implements Serializable {
    private static final long serialVersionUID = 1L;

    private int x;
    private int y;
    private String alpha;
    private float speedY;
    private int speedX;
    private int height;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getAlpha() {
        return alpha;
    }

    public float getSpeedY() {
        return speedY;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public int getSpeedX() {
        return speedX;
    }

    public void setSpeedX(int speedX) {
        this.speedX = speedX;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
