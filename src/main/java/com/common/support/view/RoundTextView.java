/*
 * Replaces a solid colour background with its own fill, painted before the text: a rounded
 * rectangle whose corner radius is half the shorter side.
 */
package com.common.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆形（或两端半圆）背景的文字：背景色取自设置的纯色背景
 */
public class RoundTextView extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            paint.setColor(((ColorDrawable) background).getColor());
            // Removing the background leaves only the rounded fill. Other backgrounds stay in
            // place and the paint is transparent, so no extra shape shows.
            setBackground(null);
        } else {
            paint.setColor(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 120 by 40 view gets radius 20 and a pill shape; a square gets a circle.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
        // Drawn after the fill so the text sits on top.
        super.onDraw(canvas);
    }
}
