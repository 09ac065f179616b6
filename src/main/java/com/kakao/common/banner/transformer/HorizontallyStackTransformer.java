/*
 * Stacks ViewPager pages behind the current one. transformPage receives each page's position,
 * where 0 is centred and negative values are to the left. The current page and a page leaving to
 * the left are drawn unscaled and untranslated. Pages at positions in (0,2) are shrunk and pulled
 * back over the current page. Pages at -1 or below, or at 2 or beyond, are hidden by zero alpha.
 * The constructor's values set the gap each stacked page shows and how much it shrinks.
 */
package com.kakao.common.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 水平排列的堆叠式切换动画
 */

public class HorizontallyStackTransformer implements ViewPager.PageTransformer{

    //用于存储可见page的最大宽度
    private int mMaxSpaceWidth = 0;
    //用于存储最大缩放比
    private float mMaxScale = 1.0f;

    /**
     *
     * @param mMaxSpaceWidth 用于存储可见page的最大宽度
     * @param mMaxScale 用于存储最大缩放比
     */
    public HorizontallyStackTransformer(int mMaxSpaceWidth, float mMaxScale) {
        this.mMaxSpaceWidth = mMaxSpaceWidth;
        this.mMaxScale = mMaxScale;
    }

    /**
     * This is the lowest alpha a page leaving to the left keeps. At position -0.5, max(0.85, 0.5)
     * gives 0.85.
     */
    private static final float MAX_ALPHA = 0.85f;

    /**
     * 调用的时候ViewPager已经调用了page的measure以及layout，所以在transformPage函数中
     * 可使用view.getWidth()和view.getHeight()来获取布局的宽和高
     * @param view 当前需要变化的View
     * @param position 当前View所在的位置  0代表视图已在中央；负值代表其在左侧；正值代表朝右
     */
    @Override
    public void transformPage(View view, float position) {
        final float alpha;
        final float translationX;
        final float scale;
        // Page滑动的过程中动态设置缩放大小以及透明度
        if (position <= -1) { //[-Infinity,-1]
            //page不可见的时候，不需要使用，比如这里透明度为0
            view.setAlpha(0);
        } else if (position <= 0){
            //当前正在展示的Page正常展示
            alpha = Math.max(MAX_ALPHA, 1 + position);
            view.setAlpha(alpha);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setClickable(true);
        } else if(position < 2){
            //(0,2) 堆叠效果：展示下一个Page
            scale = 1 - (1 - mMaxScale) * position;
            // Beyond 1 the page fades out. Position 1.5 gives alpha 0.5, and alpha reaches 0 at 2.
            if(position > 1){
                alpha=2f-(position);
                view.setAlpha(alpha);
            }else {
                view.setAlpha(1);
            }
            //防止点击背后的事件
            view.setClickable(false);
            // Scaling is done about the centre, so the page shrinks equally on both sides; the
            // translation below relies on this.
            view.setPivotX(view.getWidth() / 2f);
            view.setPivotY(view.getHeight() / 2f);
            view.setScaleX(scale);
            view.setScaleY(scale);

            // The first term cancels the pager's own offset. The second shifts right by half the
            // width lost to scaling, and the third adds the visible stacking gap. For example,
            // width 1000, gap 40, scale 0.9 and position 1 give -1000 + 50 + 36 = -914.
            translationX=-view.getWidth() * position
                    + view.getWidth() * 0.5f * (1 - scale)
                    +mMaxSpaceWidth * scale*position;

            view.setTranslationX(translationX);

        } else {
            //page不可见的时候，不需要使用
            view.setAlpha(0);
        }
    }
}
