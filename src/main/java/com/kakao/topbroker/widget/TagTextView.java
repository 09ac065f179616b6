/*
 * TextView with builder-style setup. solidColor, radius and textColor only store values and return
 * this. Nothing changes on screen until update builds a new background and, if a text color was
 * chosen, applies it.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆角底色的标签文字：solidColor(..).radius(..).textColor(..).update()
 */
public class TagTextView extends TextView {
    /**
     * 0 as a color int is fully transparent, so update without solidColor gives an invisible fill.
     */
    private int solidColor;
    private float radius;
    private int textColor = -1;
    /**
     * -1 is itself a valid color int, so this flag, not textColor's value, records whether a text
     * color was chosen.
     */
    private boolean hasTextColor;

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView solidColor(int color) {
        this.solidColor = color;
        return this;
    }

    public TagTextView radius(float radius) {
        this.radius = radius;
        return this;
    }

    public TagTextView textColor(int color) {
        this.textColor = color;
        this.hasTextColor = true;
        return this;
    }

    /**
     * 把设置的底色、圆角和文字颜色用上
     */
    public void update() {
        // A new drawable on each call, so repeated updates never share or change an earlier
        // background.
        GradientDrawable background = new GradientDrawable();
        background.setColor(solidColor);
        background.setCornerRadius(radius);
        setBackground(background);
        if (hasTextColor) {
            setTextColor(textColor);
        }
    }
}
