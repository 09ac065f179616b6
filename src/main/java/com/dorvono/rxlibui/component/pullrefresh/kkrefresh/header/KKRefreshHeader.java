/*
 * Refresh header that reacts to PtrUIHandler callbacks by swapping two image frames inside one
 * SimpleViewSwithcer. While the user pulls, rotateFrameLayout is shown and its image is turned in
 * step with the pull percent. When a refresh begins, roundFrameLayout takes over and runs a loaded
 * animation. Reset and complete cancel both animations and switch back to the rotate frame.
 * mOldAnimPercent carries the last angle from one position callback to the next.
 */
package com.dorvono.rxlibui.component.pullrefresh.kkrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.rxlibui.component.pullrefresh.PtrFrameLayout;
import com.dorvono.rxlibui.component.pullrefresh.PtrUIHandler;
import com.dorvono.rxlibui.component.pullrefresh.indicator.PtrIndicator;
import com.dorvono.rxlibui.component.pullrefresh.utils.SimpleViewSwithcer;
import com.telnono.main.baseplatform.R;

/**
 *   KK风格 下拉刷新
 */

public class KKRefreshHeader extends FrameLayout implements PtrUIHandler
{
    /**
     * This content view is what setHeadColor recolours, not the whole FrameLayout.
     */
    private View header;
    private SimpleViewSwithcer svs_loadrefresh_progress;

    /**
     * The rotate frame and the round frame are separate inflations of the same layout, so each has
     * its own iv_progress and the switcher can swap between them.
     */
    private FrameLayout rotateFrameLayout; // 示意
    private ImageView rotateImageView;

    private FrameLayout roundFrameLayout; // 在 刷新的时候显示
    private ImageView roundImageView;

    private Animation rotateAnimation;
    private Animation roundAnimation;

    /**
     * Last percent applied, which becomes the start angle of the next rotation. No callback resets
     * it, so it keeps its value across refresh cycles.
     */
    private float mOldAnimPercent = 0;

    public KKRefreshHeader(Context context)
    {
        super(context);
        initViews();
    }

    public KKRefreshHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public KKRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected void initViews()
    {
        // Passing this as the root attaches the inflated layout to the header, so rootView is the
        // header itself.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.common_kk_refresh_layout, this);
        header = rootView.findViewById(R.id.content);
        svs_loadrefresh_progress = (SimpleViewSwithcer)rootView.findViewById(R.id.svs_loadrefresh_progress);

        // Inflated with a null parent; the frame is only shown once it is passed to the switcher's
        // setView.
        rotateFrameLayout = (FrameLayout) View.inflate(getContext(), R.layout.common_kk_refresh_image, null);
        rotateImageView = (ImageView) rotateFrameLayout.findViewById(R.id.iv_progress);

        roundFrameLayout = (FrameLayout) View.inflate(getContext(), R.layout.common_kk_refresh_image, null);
        roundImageView = (ImageView) roundFrameLayout.findViewById(R.id.iv_progress);


    }

    /**
     * Rotates about the image centre from the previous angle to the new one. For example, going
     * from 0.25 to 0.5 turns the image from 90° to 180°. setFillAfter keeps the image at the end
     * angle until the next call.
     */
    private void initRotateAnimation(float offsetPercent)
    {
        // The old animation is cleared and cancelled first, so only one rotation is ever attached
        // to the image.
        rotateImageView.clearAnimation();

        if(null != rotateAnimation)
        {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }

        float start = mOldAnimPercent * 360;
        float end = offsetPercent * 360;
        rotateAnimation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateImageView.startAnimation(rotateAnimation);

        mOldAnimPercent = offsetPercent;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame)
    {
        Log.d("KKRefreshHeader", "onUIReset");
        // Reset and complete do the same work: show the rotate frame and drop both animations.
        svs_loadrefresh_progress.setView(rotateFrameLayout);
        if(null != roundAnimation)
        {
            roundAnimation.cancel();
            roundAnimation = null;
        }


        if(null != rotateAnimation)
        {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        roundImageView.clearAnimation();
        rotateImageView.clearAnimation();


    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame)
    {
        Log.d("KKRefreshHeader", "onUIRefreshPrepare");
        svs_loadrefresh_progress.setView(rotateFrameLayout);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame)
    {
        Log.d("KKRefreshHeader", "onUIRefreshBegin");
        roundImageView.clearAnimation();

        if(null != roundAnimation)
        {
            roundAnimation.cancel();
            roundAnimation = null;
        }

        // A new animation is loaded on every refresh after clearing the old one, and the switcher
        // shows the round frame only after it has started.
        roundAnimation = AnimationUtils.loadAnimation(BaseLibConfig.getContext(), R.anim.common_loading_animation);
        roundImageView.startAnimation(roundAnimation);
        svs_loadrefresh_progress.setView(roundFrameLayout);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame)
    {
        Log.d("KKRefreshHeader", "onUIRefreshComplete");
        svs_loadrefresh_progress.setView(rotateFrameLayout);

        if(null != roundAnimation)
        {
            roundAnimation.cancel();
            roundAnimation = null;
        }


        if(null != rotateAnimation)
        {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        roundImageView.clearAnimation();
        rotateImageView.clearAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator)
    {
        // A positive offset rotates by the full percent; otherwise only a third is used. With a
        // percent of 0.9 this gives 324° or 108°, and the reduced value is what gets stored in
        // mOldAnimPercent.
        if(ptrIndicator.getOffsetY() > 0)
        {
            initRotateAnimation(ptrIndicator.getCurrentPercent());
        }
        else
        {
            initRotateAnimation(ptrIndicator.getCurrentPercent() / 3f);
        }
    }

    public void setHeadColor(int headColor)
    {
        if (header != null)
        {
            header.setBackgroundColor(headColor);
        }
    }
}
