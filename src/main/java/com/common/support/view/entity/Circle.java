/*
 * Holds an angle that swings back and forth between endAngel and startAngel, together with the
 * point that angle reaches on a circle of radius runRadius around the origin. Each changeAngel
 * call moves currentAngel by unit degrees and recomputes centX and centY, so callers read the
 * centre after every step. The setters let callers move the range or place the angle directly.
 */
package com.common.support.view.entity;

public class Circle {

    private int centX;
    private int centY;
    private boolean clockWise = false;
    private int startAngel = 120;
    private int endAngel   = 60;
    private int currentAngel  = 180;
    private int radius  = 300;
    /**
     * Radius used for centX and centY; changeAngel does not use radius.
     */
    private int runRadius  = 100;

    /**
     * Degrees moved per changeAngel call.
     */
    private int unit = 2;

    /**
     * With the defaults, starting at 180 the angle falls 2 degrees per call down to 58. Below 60
     * it turns and climbs to 122, then turns again, so it bounces between 58 and 122.
     */
    public void changeAngel() {
        boolean isAdd = clockWise;

        // Outside the range endAngel to startAngel the direction turns back toward the range before the step is taken.
        if (currentAngel > startAngel || currentAngel < endAngel) {
            clockWise = currentAngel < endAngel;

            if (clockWise)
                currentAngel += unit;
            else currentAngel -= unit;
        } else {
            if (clockWise)
                currentAngel += unit;
            else currentAngel -= unit;
        }

        // Angles are in degrees, and the results are truncated toward zero. For example, at 90
        // degrees centX = (int)(100 × a tiny cosine) = 0 and centY = 100.
        centX = (int) (runRadius * Math.cos(currentAngel * Math.PI / 180));
        centY = (int) (runRadius * Math.sin(currentAngel * Math.PI / 180));
    }

    public int getEndAngel() {
        return endAngel;
    }

    public void setEndAngel(int endAngel) {
        this.endAngel = endAngel;
    }

    public int getStartAngel() {
        return startAngel;
    }

    public void setStartAngel(int startAngel) {
        this.startAngel = startAngel;
    }

    public int getCurrentAngel() {
        return currentAngel;
    }

    public boolean isClockWise() {
        return clockWise;
    }

    public void setClockWise(boolean clockWise) {
        this.clockWise = clockWise;
    }

    public void setCurrentAngel(int currentAngel) {
        this.currentAngel = currentAngel;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getCentX() {
        return centX;
    }

    public void setCentX(int centX) {
        this.centX = centX;
    }

    public int getCentY() {
        return centY;
    }

    public void setCentY(int centY) {
        this.centY = centY;
    }
}
