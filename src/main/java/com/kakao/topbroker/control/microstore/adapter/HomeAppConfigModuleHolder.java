/*
 * Builds one banner page from a home config module: an image that, when tapped, follows the
 * module's jump settings. createView must run before UpdateUI, because UpdateUI fills the view
 * stored by createView and returns early when that view or the data is null. Each UpdateUI call
 * replaces the click listener, so a tap always uses the data from the latest bind. The click casts
 * the context to Activity, so the holder expects an Activity context.
 */
package com.kakao.topbroker.control.microstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.common.support.utils.AbImageDisplay;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.common.banner.holder.Holder;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.HomeAppConfigModule;
import com.kakao.topbroker.control.main.utils.LandingPageUtils;

public class HomeAppConfigModuleHolder implements Holder<HomeAppConfigModule> {

    private View view;

    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.micro_store_adv_image_new, null);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, HomeAppConfigModule data) {
        if (this.view == null || data == null) {
            return;
        }
        ImageView icon = (ImageView) this.view.findViewById(R.id.icon);
        AbImageDisplay.displayImage(data.getCoverUrl(), icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LandingPageUtils.labelForward((Activity) context, data.getJumpUrl(), data.getJumpType(), data.getTitle(), data.isNeedLogin());
            }
        });
    }
}
