/*
 * Shared-element transition that animates a RoundStrokeImageView's stroke width and colour between
 * fixed values given to the constructor. The capture methods put the start and end widths only on
 * views of that type. createAnimator then runs two value animators from the constructor's values,
 * played together in one set, and pushes each frame into the view's setters. Views of other types
 * get no animator.
 */
package com.telnono.main.baseplatform.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.ViewGroup;

/**
 * 头像共享元素动画：RoundStrokeImageView 的描边宽度与颜色从起始值渐变到结束值
 */
public class ClubCommonTransition extends Transition {
    /**
     * Key for the transition values map; the prefix keeps it apart from other transitions' keys.
     */
    private static final String PROP_STROKE = "club:transition:stroke";
    private final float fromStrokeWidth;
    private final float toStrokeWidth;
    private final int fromStrokeColor;
    private final int toStrokeColor;

    public ClubCommonTransition(float fromStrokeWidth, float toStrokeWidth, int fromStrokeColor, int toStrokeColor) {
        this.fromStrokeWidth = fromStrokeWidth;
        this.toStrokeWidth = toStrokeWidth;
        this.fromStrokeColor = fromStrokeColor;
        this.toStrokeColor = toStrokeColor;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        if (transitionValues.view instanceof RoundStrokeImageView) {
            transitionValues.values.put(PROP_STROKE, fromStrokeWidth);
        }
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        if (transitionValues.view instanceof RoundStrokeImageView) {
            transitionValues.values.put(PROP_STROKE, toStrokeWidth);
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // Returning null means no animation, for example when the view is appearing or
        // disappearing, or is not a stroke view.
        if (startValues == null || endValues == null || !(endValues.view instanceof RoundStrokeImageView)) {
            return null;
        }
        final RoundStrokeImageView view = (RoundStrokeImageView) endValues.view;
        ValueAnimator width = ValueAnimator.ofFloat(fromStrokeWidth, toStrokeWidth);
        width.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setRealStrokeWidth((Float) animation.getAnimatedValue());
            }
        });
        // ArgbEvaluator interpolates each ARGB channel separately, so the colours blend instead of
        // stepping through unrelated int values.
        ValueAnimator color = ValueAnimator.ofObject(new ArgbEvaluator(), fromStrokeColor, toStrokeColor);
        color.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setRealStrokeColor((Integer) animation.getAnimatedValue());
            }
        });
        AnimatorSet set = new AnimatorSet();
        // Width and colour start together and advance side by side.
        set.playTogether(width, color);
        return set;
    }
}
