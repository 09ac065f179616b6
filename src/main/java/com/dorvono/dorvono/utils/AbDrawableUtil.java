/*
 * Builds a GradientDrawable step by step. Each setter changes the one drawable held by this
 * instance and returns this, and build hands back that same object, so setter calls made after
 * build still change the returned drawable. Sizes go through dip2px with this context's density.
 * Integer colors are first tried as color resource ids.
 */
package com.dorvono.dorvono.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

/**
 * 链式构造纯色背景：形状、填充色、描边、圆角（尺寸单位 dp）
 */
public class AbDrawableUtil
{
    private final Context mContext;
    private final GradientDrawable mDrawable = new GradientDrawable();

    public AbDrawableUtil(Context context)
    {
        mContext = context;
        // The shape is a rectangle until setShape changes it.
        mDrawable.setShape(GradientDrawable.RECTANGLE);
    }

    public Context getContext()
    {
        return mContext;
    }

    /** GradientDrawable.RECTANGLE / OVAL ... */
    public AbDrawableUtil setShape(int shape)
    {
        mDrawable.setShape(shape);
        return this;
    }

    /** color 为颜色资源 id，不是资源时按颜色值用 */
    public AbDrawableUtil setBackgroundColor(int color)
    {
        mDrawable.setColor(resolveColor(color));
        return this;
    }

    /** color 为 "#rrggbb" 形式的颜色值 */
    public AbDrawableUtil setBackgroundColor(String color)
    {
        // parseColor throws IllegalArgumentException for a malformed string. It also accepts the
        // "#aarrggbb" form with alpha.
        mDrawable.setColor(android.graphics.Color.parseColor(color));
        return this;
    }

    public AbDrawableUtil setStroke(int widthDip, int color)
    {
        mDrawable.setStroke(AbScreenUtil.dip2px(mContext, widthDip), resolveColor(color));
        return this;
    }

    public AbDrawableUtil setCornerRadii(float radiusDip)
    {
        mDrawable.setCornerRadius(AbScreenUtil.dip2px(mContext, radiusDip));
        return this;
    }

    /** 四角分别设置：左上、右上、右下、左下各一对 x/y 半径（dip） */
    public AbDrawableUtil setCornerRadii(float[] radiiDip)
    {
        // Each entry is converted separately. GradientDrawable reads eight values, one x/y pair
        // per corner, so radiiDip holds eight entries.
        float[] radii = new float[radiiDip.length];
        for (int i = 0; i < radiiDip.length; i++) {
            radii[i] = AbScreenUtil.dip2px(mContext, radiiDip[i]);
        }
        mDrawable.setCornerRadii(radii);
        return this;
    }

    public GradientDrawable build()
    {
        return mDrawable;
    }

    /**
     * An id that is not a color resource throws NotFoundException, and the int is then used
     * directly as an ARGB color value.
     */
    private int resolveColor(int color)
    {
        try
        {
            return ContextCompat.getColor(mContext, color);
        }
        catch (Resources.NotFoundException e)
        {
            return color;
        }
    }
}
