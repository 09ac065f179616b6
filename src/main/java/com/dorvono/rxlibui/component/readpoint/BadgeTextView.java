/*
 * Text view that styles itself in code as a count badge: white, centered 10sp text on a red
 * rounded fill.
 */
package com.dorvono.rxlibui.component.readpoint;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvono.dorvono.utils.AbScreenUtil;

/**
 * 未读数角标：红底圆角白字
 */
public class BadgeTextView extends AppCompatTextView
{
    public BadgeTextView(Context context)
    {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFF3B30);
        // The radius is half of the 16dp minimum width set below. Longer counts make the badge
        // wider, with the 4dp side padding kept.
        background.setCornerRadius(AbScreenUtil.dip2px(8));
        setBackground(background);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth(AbScreenUtil.dip2px(16));
        setPadding(AbScreenUtil.dip2px(4), 0, AbScreenUtil.dip2px(4), 0);
    }
}
