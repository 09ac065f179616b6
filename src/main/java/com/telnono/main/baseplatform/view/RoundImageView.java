/*
 * Subclass of the common library's RoundImageView that only passes both constructors through, so
 * layouts can name it from this package.
 */
package com.telnono.main.baseplatform.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片，同 com.common.support.view.RoundImageView
 */
public class RoundImageView extends com.common.support.view.RoundImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
