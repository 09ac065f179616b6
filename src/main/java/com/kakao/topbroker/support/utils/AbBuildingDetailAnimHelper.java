/*
 * Drives the list-to-detail transition animations: the image scales between 0.6 and full size, its
 * elevation changes, and a SpreadView runs a radial reveal. Every animation goes through start,
 * which fixes the 300 ms duration, sets the animating flag, and clears it when the animation ends
 * before forwarding the end event to the caller's listener. The transition and returning flags are
 * only stored here for the calling screen to read.
 */
package com.kakao.topbroker.support.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.kakao.topbroker.support.help.SpreadView;

/**
 * 楼盘列表与楼盘详情之间的转场动画：图片缩放、抬高，详情页的扩散遮罩
 */
public class AbBuildingDetailAnimHelper {

    // 转场中被点击的图片抬高的高度，盖住列表里其他项
    public static final float TRANSLATIONZ_BIG = 20f;
    private static final float SCALE_SMALL = 0.6f;
    private static final long DURATION = 300;

    private final Activity activity;
    private boolean startWithTransition;
    private boolean returning;
    private boolean animating;

    public AbBuildingDetailAnimHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isStartWithTransition() {
        return startWithTransition;
    }

    public void setStartWithTransition(boolean startWithTransition) {
        this.startWithTransition = startWithTransition;
    }

    public boolean isReturning() {
        return returning;
    }

    public void setReturning(boolean returning) {
        this.returning = returning;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * 进入：图片从缩小状态放大并抬高
     */
    public void initEnterTransition(ImageView imageView, AnimatorListenerAdapter listener) {
        // Puts the image in the small state at once, so it is not shown at full size before the
        // enlarge animation starts.
        imageView.setScaleX(SCALE_SMALL);
        imageView.setScaleY(SCALE_SMALL);
        scaleAnimation(imageView, true, true, listener);
    }

    /**
     * 扩散遮罩：以图片中心为圆心，reveal 为 true 时由零扩到盖满屏幕，否则收回到零
     */
    public void animateReveal(final SpreadView spreadView, ImageView imageView, boolean reveal,
                              AnimatorListenerAdapter listener) {
        // The centre is the middle of the image in its parent's coordinates, taken from its
        // position at call time.
        spreadView.setCenter(imageView.getX() + imageView.getWidth() / 2f,
                imageView.getY() + imageView.getHeight() / 2f);
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // The screen diagonal is the farthest any corner can be from a centre on screen, so this
        // radius always covers the screen: 1080x1920 gives about 2203 px.
        float max = (float) Math.hypot(w, h);
        ValueAnimator animator = reveal ? ValueAnimator.ofFloat(0, max) : ValueAnimator.ofFloat(max, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spreadView.setRadius((Float) animation.getAnimatedValue());
            }
        });
        start(animator, listener);
    }

    /**
     * Same scaling, but the elevation is left as it is.
     */
    public void scaleAnimationWithoutZ(ImageView imageView, boolean enlarge, AnimatorListenerAdapter listener) {
        scaleAnimation(imageView, enlarge, false, listener);
    }

    /**
     * enlarge 为 true 时放大到原尺寸，否则缩小；withZ 时同时抬高，缩小时落回
     */
    public void scaleAnimation(ImageView imageView, boolean enlarge, boolean withZ,
                               AnimatorListenerAdapter listener) {
        float from = enlarge ? SCALE_SMALL : 1f;
        float to = enlarge ? 1f : SCALE_SMALL;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(imageView, "scaleX", from, to),
                ObjectAnimator.ofFloat(imageView, "scaleY", from, to));
        if (withZ) {
            // Elevation jumps at once rather than animating; shrinking drops it back to 0.
            ViewCompat.setTranslationZ(imageView, enlarge ? TRANSLATIONZ_BIG : 0);
        }
        start(set, listener);
    }

    private void start(Animator animator, final AnimatorListenerAdapter listener) {
        animator.setDuration(DURATION);
        // Android also calls onAnimationEnd after a cancel, so the flag is cleared either way
        // before the caller's listener runs.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        animating = true;
        animator.start();
    }
}
