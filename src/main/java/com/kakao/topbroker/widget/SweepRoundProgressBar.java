/*
 * Adds nothing to RoundProgressBar; both constructors forward, so drawing, clamping and the -90°
 * start are inherited unchanged.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 信用分的圆环进度（与 RoundProgressBar 相同）
 */
public class SweepRoundProgressBar extends RoundProgressBar {

    public SweepRoundProgressBar(Context context) {
        super(context);
    }

    public SweepRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
