/*
 * Ignores any click that comes less than INTERVAL ms after the last accepted click. Time is
 * measured on the elapsed-realtime clock, which does not jump when the wall clock changes.
 */
package com.telnono.main.baseplatform.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 防重复点击的按钮：两次点击间隔不足 INTERVAL 毫秒时忽略后一次
 */
public class IntervalButton extends AppCompatButton {
    public static final long INTERVAL = 1000;
    /**
     * Starting at -INTERVAL lets the first click through. Ignored clicks do not move the
     * timestamp, so clicks at 0, 600 and 1100 ms accept 0 and 1100.
     */
    private long lastClickTime = -INTERVAL;

    public IntervalButton(Context context) {
        super(context);
    }

    public IntervalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return super.performClick();
    }
}
