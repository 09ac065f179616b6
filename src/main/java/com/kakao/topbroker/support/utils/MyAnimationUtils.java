/*
 * Two view-animation helpers: one fades a view in at once to a clamped alpha and holds it, the
 * other slides a TextView upward and only then writes its new text and tag.
 */
package com.kakao.topbroker.support.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dorvono.dorvono.utils.AbScreenUtil;

public class MyAnimationUtils {

    /**
     * 渐显渐隐的动画
     * @param v View
     * @param alpha alpha
     */
    public static void AnimationAlpha(View v, float alpha) {
        v.clearAnimation();
        AnimationSet set = new AnimationSet(true);
        float textAlpha = alpha;
        // Alpha values under 0.2 are raised to 0.2, so 0.05 shows at 0.2 while 0.6 stays 0.6, and
        // the view never fully disappears.
        if (alpha < 0.2) {
            textAlpha = 0.2F;
        }
        AlphaAnimation alphaAni1 = new AlphaAnimation(0.0F, textAlpha);
        alphaAni1.setFillAfter(true);
        // A zero duration with fill-after makes the view jump straight to the target alpha and
        // keep it, without changing the View's own alpha property.
        alphaAni1.setDuration(0L);
        set.addAnimation(alphaAni1);
        set.setDuration(0L);
        set.setFillAfter(true);
        v.startAnimation(set);
    }

    /**
     * View位移动画
     * @param view TextView
     * @param str  显示值
     * @param num  tag值
     */
    public static void AnimationTranslate(final TextView view, final String str, final int num) {
        float Y = -10;
        int time = 1000;
        AbScreenUtil.dip2px(30);
        view.clearAnimation();
        // RELATIVE_TO_PARENT scales the end Y by the parent's height, so -10 moves the view up ten
        // parent heights over 1000 ms; fill-after is off, so it snaps back afterwards.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0F,
                Animation.RELATIVE_TO_PARENT, 0F, Animation.RELATIVE_TO_PARENT, 0F, Animation.RELATIVE_TO_PARENT, Y);
        ta.setFillAfter(false);
        ta.setDuration(time);
        view.startAnimation(ta);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Text and tag change only when the slide ends; a null str shows as "null" because
                // of the string concatenation.
                view.setText("" + str);
                view.setTag(num);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

}
