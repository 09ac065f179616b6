/*
 * Displays one advertisement image in a banner page and sends taps to the ad's landing target.
 * createView inflates the view and, unless canScacle is set, sizes the image to realWidth wide and
 * realWidth × radio tall. UpdateUI must come after createView, because it uses the imageView bound
 * there.
 */
package com.kakao.topbroker.support.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.banner.holder.Holder;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.get.AdvertisementBean;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;
import com.dorvono.dorvono.utils.AbViewUtil;
import com.telnono.main.baseplatform.util.StringUtil;

public class GeneralLocalImageHolderView implements Holder<AdvertisementBean> {
    /**
     * When true, createView leaves the layout size alone and UpdateUI uses the plain displayImage
     * call.
     */
    protected boolean canScacle = false;
    protected ImageView imageView;
    protected Context mContext;
    protected float radio;
    protected int realWidth;

    /**
     * Height is derived from width; for example, ratio 0.5 and width 720 give a 360 px high image.
     */
    public GeneralLocalImageHolderView(float ratio, int width) {
        this.radio = ratio;
        this.realWidth = width;
    }

    public GeneralLocalImageHolderView(boolean canScacle) {
        this.canScacle = canScacle;
    }

    /**
     * Leaves radio and realWidth at 0 with canScacle false, so createView sizes the image to 0 by
     * 0.
     */
    public GeneralLocalImageHolderView() {
    }

    @Override
    public View createView(Context context) {
        mContext = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.adv_image, null);
        imageView = (ImageView) AbViewUtil.findView(inflate, R.id.icon);
        ViewGroup.LayoutParams params;
        if (!canScacle) {
            params = imageView.getLayoutParams();
            params.width = realWidth;
            params.height = (int) (params.width * radio);
            imageView.setLayoutParams(params);
        }
        return inflate;
    }

    @Override
    public void UpdateUI(Context context, final int position, final AdvertisementBean data) {
        if (canScacle) {
            AbImageDisplay.displayImage(data.getPicUrl(), imageView);
        } else {
            AbImageDisplay.display(imageView, radio, realWidth, data.getPicUrl());
        }
        // Each bind replaces the previous listener, so a recycled view always forwards the current
        // data.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Null name or URL is replaced with a non-null string before the landing call.
                LandingPageUtils.advForward(mContext, StringUtil.getNotNullString(data.getAdvertisementName()), StringUtil.getNotNullString(data.getJumpUrl()), data.getJumpType());
            }
        });
    }

}
