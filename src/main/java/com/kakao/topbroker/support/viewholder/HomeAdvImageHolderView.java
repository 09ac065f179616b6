/*
 * Home-page advertisement holder that, once laid out, sets the image height from its measured
 * width, and otherwise shows images unscaled.
 */
package com.kakao.topbroker.support.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.kakao.topbroker.R;
import com.dorvono.dorvono.utils.AbViewUtil;

public class HomeAdvImageHolderView extends GeneralLocalImageHolderView {
    public HomeAdvImageHolderView() {
        // Passing true skips the fixed sizing in the parent and selects displayImage in UpdateUI.
        super(true);
    }

    private static final float PRE = 0.37313432F;

    @Override
    public View createView(Context context) {
        mContext = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.adv_image_new, null);
        imageView = (ImageView) AbViewUtil.findView(inflate, R.id.icon);
        ViewTreeObserver vto = inflate.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = imageView.getWidth();
                // Layout passes with zero width are ignored; the first positive width, for example
                // 1000, sets the height to 373.
                if (width > 0) {
                    imageView.getLayoutParams().height = (int) (width * PRE);
                    imageView.invalidate();
                    // The listener is removed after the first resize, so later width changes do
                    // not adjust the height.
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        return inflate;
    }


}
