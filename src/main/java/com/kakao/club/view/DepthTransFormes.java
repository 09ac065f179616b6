package com.kakao.club.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer for a depth effect. Pages at or left of center slide normally, while the page
 * coming in from the right stays in place, fading and shrinking.
 */
public class DepthTransFormes implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;  //最小缩放值

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();    //获取页面宽度
        // Pages wholly off screen on either side are made fully transparent.
        if (position < -1) {
            page.setAlpha(0);
        } else if (position <= 0) { //[-1，0]
            page.setAlpha(1);       //页面透明度不变
            page.setTranslationX(0);   // 不平移
            page.setScaleX(1);        	//不缩放
            page.setScaleY(1);
        } else if (position <= 1) {   // (0，1]
            float alphaValue = 1 - position;
            page.setAlpha(alphaValue);      //页面透明度越来越小
            page.setTranslationX(pageWidth * -position);	//抵消页面的水平滚动
            // At position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875, and alpha is 0.5.
            float scaleValue = MIN_SCALE + (1-MIN_SCALE)*(1-Math.abs(position));
            page.setScaleX(scaleValue);     // 缩放 [1, MIN_SCALE]
            page.setScaleY(scaleValue);
        }else {
            page.setAlpha(0);
        }

    }
}
