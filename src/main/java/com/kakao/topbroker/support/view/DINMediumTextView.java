/*
 * A text view that, in each of its three constructors, sets its typeface to the DINMedium.ttf font
 * obtained through FontCache, so the font applies whether the view is built in code or inflated
 * from a layout.
 */
package com.kakao.topbroker.support.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kakao.topbroker.support.utils.FontCache;

public class DINMediumTextView extends TextView {
    public DINMediumTextView(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public DINMediumTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public DINMediumTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        String fontPath = "DINMedium.ttf";
        // The font is requested from FontCache by this path each time a view is constructed.
        Typeface typeface = FontCache.getTypeface(fontPath, context);

        setTypeface(typeface);
    }
}
