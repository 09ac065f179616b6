/*
 * Only passes both constructors through to RoundStrokeImageView, which does all the drawing.
 * HeadImageView builds on this class.
 */
package com.common.support.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telnono.main.baseplatform.view.RoundStrokeImageView;

/**
 * 圆形图片（不描边时即圆形的 RoundStrokeImageView）
 */
public class RoundImageView extends RoundStrokeImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
