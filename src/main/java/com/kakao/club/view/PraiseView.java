/*
 * A like button that inflates one image into itself and switches it between a liked and an unliked
 * drawable. setPraise shows a known state without animation. toggle takes the state before the
 * tap, shows the opposite drawable, and plays a grow-and-fade effect only when the result is
 * liked. Each constructor runs init, so imageView is set before either method is used.
 */
package com.kakao.club.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telsarel.broker.R;

public class PraiseView extends RelativeLayout {
    protected ImageView imageView;
    protected Context context;

    public PraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public PraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PraiseView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    protected void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout to this view, so rootView is this
        // view and the image lookup searches its children.
        View rootView = layoutInflater.inflate(R.layout.praise_view, this);
        imageView = (ImageView) rootView.findViewById(R.id.ivPraise);
    }

    public void setPraise(boolean isPraise) {
        if (isPraise) {
            imageView.setImageResource(R.drawable.btn_great_click);
        } else {
            imageView.setImageResource(R.drawable.btn_great);
        }
    }

    /**
     * isPraise is the state before the tap: true shows the unliked drawable with no animation,
     * while false shows the liked drawable and animates it.
     */
    public void toggle(boolean isPraise) {
        if (isPraise) {
            imageView.setImageResource(R.drawable.btn_great);
        } else {
            imageView.setImageResource(R.drawable.btn_great_click);
            animateHeart();
        }
    }

    protected void animateHeart() {
        // The image grows from 1x to 1.5x around its centre (pivots at 0.5 of its own size) while
        // its alpha falls from 1 to 0.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
        // The argument true makes both children share the set's interpolator, and setDuration on
        // the set gives both of them 700 ms.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(700);
        // fillAfter is not set, so after 700 ms the image snaps back to full size and opacity, now
        // showing the liked drawable.
        animationSet.setFillBefore(true);
        imageView.startAnimation(animationSet);
    }
}
