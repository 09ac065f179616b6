/*
 * Builds a compound view from a fixed layout holding one image and two text views. Every
 * constructor calls init, which inflates the layout into this LinearLayout and keeps references to
 * the three children. Only when XML attributes are given does init apply the icon, both texts,
 * their sizes and colours, and the second text's visibility. showSecondText then toggles the
 * second text at run time.
 */
package com.kakao.topbroker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.utils.AbScreenUtil;

public class TwoTextButton extends LinearLayout {

    private ImageView mImgLeft;
    private TextView mTvFirst;
    private TextView mTvSecond;

    public TwoTextButton(Context context) {
        super(context);
        init(context, null);
    }

    public TwoTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TwoTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing this as root attaches the layout's views to this LinearLayout, so inflate
        // returns this view and the lookups search only its own children.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_two_text_button, this);
        mImgLeft = inflate.findViewById(R.id.img_left);
        mTvFirst = inflate.findViewById(R.id.tv_first);
        mTvSecond = inflate.findViewById(R.id.tv_second);

        // With no attributes, as from the one-argument constructor, the children keep whatever the
        // layout file sets.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TwoTextButton);
            // Attribute indices within R.styleable.TwoTextButton
            final Drawable draleft = typedArray.getDrawable(0);
            final String tvFirstText = typedArray.getString(1);
            // The size is read in pixels, with a default from dip2px, and is turned back with
            // px2dip before setTextSize, which treats its argument as scaled pixels.
            final float tvFirstSize = typedArray.getDimensionPixelOffset(3, AbScreenUtil.dip2px(context, 14.0f));
            final int tvFirstColor = typedArray.getColor(2, context.getResources().getColor(R.color.sys_grey));
            final String tvSecondText = typedArray.getString(4);
            final float tvSecondSize = typedArray.getDimensionPixelOffset(6, AbScreenUtil.dip2px(context, 12.0f));
            final int tvSecondColor = typedArray.getColor(5, context.getResources().getColor(R.color.sys_orange_efa12d));
            final boolean isShowSecond = typedArray.getBoolean(7, true);
            // Recycled before the views are touched; every value has already been copied into
            // locals.
            typedArray.recycle();
            mImgLeft.setImageDrawable(draleft);
            mTvFirst.setText(tvFirstText);
            mTvFirst.setTextSize(AbScreenUtil.px2dip(context, tvFirstSize));
            mTvFirst.setTextColor(tvFirstColor);
            mTvSecond.setText(tvSecondText);
            mTvSecond.setTextSize(AbScreenUtil.px2dip(context, tvSecondSize));
            mTvSecond.setTextColor(tvSecondColor);
            mTvSecond.setVisibility(isShowSecond ? VISIBLE : GONE);
        }
    }

    /**
     * Works at any time after construction; mTvSecond is null only when the layout has no
     * tv_second view.
     */
    public void showSecondText(boolean isShow) {
        if (mTvSecond != null) {
            mTvSecond.setVisibility(isShow ? VISIBLE : GONE);
        }
    }
}
