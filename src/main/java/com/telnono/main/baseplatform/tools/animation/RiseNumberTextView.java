/*
 * A TextView that counts up. withNumber stores the target, and start runs a one-second
 * ValueAnimator from 0 to that target, writing each frame's value through a DecimalFormat. The
 * integer form and the currency form differ only in the pattern.
 */
package com.telnono.main.baseplatform.tools.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

/**
 * 数字从 0 滚动增长到目标值的文字
 */
public class RiseNumberTextView extends AppCompatTextView {
    private static final long DURATION = 1000;
    private float number;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 目标值
     */
    public void withNumber(float number) {
        // The value is only stored. Nothing moves until start is called, and calling start again
        // replays the animation from 0.
        this.number = number;
    }

    /**
     * 按整数滚动
     */
    public void start() {
        start(false);
    }

    /**
     * currency 为 true 时按金额（千分位、两位小数）显示
     */
    public void start(final boolean currency) {
        // For example, 1234.5 in currency form shows "1,234.50". The "0" pattern rounds half to
        // even, so 2.5 shows "2" and 3.5 shows "4".
        final DecimalFormat format = new DecimalFormat(currency ? "#,##0.00" : "0");
        // The count always starts at 0, so a negative target counts downward.
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(format.format(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
