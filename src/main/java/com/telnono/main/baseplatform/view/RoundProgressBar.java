/*
 * Subclass of the library RoundProgressBar that only passes both constructors through, so layouts
 * can name it from this package.
 */
package com.telnono.main.baseplatform.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆环进度条，同 com.kakao.topbroker.widget.RoundProgressBar
 */
public class RoundProgressBar extends com.kakao.topbroker.widget.RoundProgressBar {

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
