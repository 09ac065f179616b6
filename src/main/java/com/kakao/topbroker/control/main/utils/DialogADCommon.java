/*
 * Fetches an advertisement for a given type and the current city, decides from stored preferences
 * whether to show it, loads its picture, and then shows a full-screen dialog with the image and a
 * close button. getAD compares the returned advertisement id with the id stored last time for the
 * same type and city. It calls showDialog when the ad is new or has not yet been clicked or
 * closed. showDialog builds DialogAD only after Glide has delivered the bitmap, and both buttons
 * in DialogAD write the flag that getAD reads on the next request.
 */
package com.kakao.topbroker.control.main.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.support.httpconfigue.baseapimanage.BaseBrokerApiManager;
import com.common.support.utils.AbUserCenter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kakao.topbroker.R;
import com.kakao.topbroker.bean.app.Advertisement;
import com.kakao.topbroker.http.apimanage.BrokerServiceApi;
import com.dorvono.dorvono.component.http.KKHttpResult;
import com.dorvono.dorvono.component.http.Transform;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbScreenUtil;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.support.http.NetSubscriber;
import com.telnono.main.baseplatform.util.StringUtil;

/**
 * @dw 广告弹窗
 */
public class DialogADCommon {
    private Context context;
    /**
     * Prefix of the preference key that holds the last seen advertisement id; getKey appends the
     * type and the city id.
     */
    private static String AD_ID_KEY = "ad_id_key";
    /**
     * Prefix of the preference key that records whether the user clicked or closed the ad with the
     * stored id.
     */
    private static String SHOW_ONE_TIME_KEY = "show_one_time_key";

    public DialogADCommon(Context context) {
        this.context = context;
    }

    /**
     * Example: the stored id is "12" and the flag is true; the server returns 12, so nothing is
     * shown. If the server returns 13, the flag is reset to false, the dialog is shown and "13" is
     * stored.
     */
    public void getAD(final String type) {
        BaseBrokerApiManager.getInstance().create(BrokerServiceApi.class)
                .getAdvertisement(type, AbUserCenter.getCityId())
                .compose(Transform.<Advertisement>applyCommonTransform())
                .subscribe(new NetSubscriber<Advertisement>() {
                    @Override
                    public void onNext(KKHttpResult<Advertisement> data) {
                        if (data != null && data.getData() != null) {
                            String sharedId = AbSharedUtil.getString(getKey(AD_ID_KEY, type), "");

                            // The id is compared as text: "" + id turns the returned id into a
                            // string so that it can match the stored value.
                            if (sharedId.equals("" + data.getData().getAdvertisementId())) {
                                boolean showOneTime = AbSharedUtil.getBoolean(getKey(SHOW_ONE_TIME_KEY, type),
                                        false);
                                if (!showOneTime) {//同一条消息点击查看，非点击关闭则一直显示
                                    showDialog(data.getData(), type);
                                }
                            } else {//newId != sharedId, 更新广告
                                // A new id clears the flag left by the previous ad, so the new ad
                                // keeps showing on each request until it is clicked or closed.
                                AbSharedUtil.putBoolean(getKey(SHOW_ONE_TIME_KEY, type), false);
                                showDialog(data.getData(), type);
                            }

                            // Written after either branch, so the next call compares against this
                            // response's id.
                            AbSharedUtil.putString(getKey(AD_ID_KEY, type), "" + data.getData().getAdvertisementId());
                        }
                    }
                });
    }

    private void showDialog(final Advertisement bean, final String type) {
        // The image loads through the application context from BaseLibConfig, while the dialog
        // uses the context given to the constructor. Memory and disk caching are both allowed, so
        // a repeated picture can come from cache.
        Glide.with(BaseLibConfig.context).asBitmap()
                .load(bean.getPicUrl())
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The dialog is created only once the bitmap is ready. When loading fails,
                        // onLoadFailed only calls the superclass and no dialog appears.
                        if (resource != null) {
                            DialogAD dialogAD = new DialogAD(context, bean, type, resource);
                            dialogAD.show();
                            VdsAgent.showDialog(dialogAD);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                });
    }

    private String getKey(String key, String type) {
        // The key keeps ads separate per type and city. Example: "ad_id_key" with type "1" and
        // city "10" gives "ad_id_key110".
        return key + type + AbUserCenter.getCityId();
    }

    /**
     * Inner, non-static class, so its click handlers can use getKey and the outer keys.
     */
    public class DialogAD extends Dialog {
        private Advertisement bean;
        private String type;

        public DialogAD(@NonNull Context context, Advertisement bean, String type, Bitmap resource) {
            super(context, R.style.translucent_bg_3);
            this.bean = bean;
            this.type = type;
            setContentView(R.layout.dialog_ad_common);

            if (null != getWindow()) {
                // Shows the window as an application panel that is full screen and fills the whole
                // screen.
                getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }

            // Touching outside does nothing, but the back key still cancels. Cancelling that way
            // does not set the flag, so the same ad shows again on the next getAD.
            setCanceledOnTouchOutside(false);
            setCancelable(true);

            ImageView imgAd = (ImageView) findViewById(R.id.img_ad);
            ImageView imgClose = (ImageView) findViewById(R.id.img_close);
            imgAd.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Marks this ad as handled before dismissing and opening its landing page;
                    // getNotNullString keeps null name or URL values out of the forward call.
                    AbSharedUtil.putBoolean(getKey(SHOW_ONE_TIME_KEY, type), true);
                    dismiss();
                    LandingPageUtils.advForward(context, StringUtil.getNotNullString(DialogAD.this.bean.getAdvertisementName()),
                            StringUtil.getNotNullString(DialogAD.this.bean.getJumpUrl()), DialogAD.this.bean.getJumpType());
                }
            });

            imgClose.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Closing sets the same flag as clicking, so this ad id is not shown again for
                    // this type and city.
                    AbSharedUtil.putBoolean(getKey(SHOW_ONE_TIME_KEY, type), true);
                    dismiss();
                }
            });

            // The width check keeps the division below from dividing by zero.
            if (null != resource && resource.getWidth() > 0) {
                imgAd.setImageBitmap(resource);
                //宽高
                int adWidth = 0;

                // The image is the screen width minus 80 dp, and its height keeps the bitmap's
                // aspect ratio. Example: a 1080 px screen at 3x density gives 1080 - 240 = 840. A
                // 600x800 bitmap then gets a height of 800 * 840 / 600 = 1120 (the multiply
                // happens before the integer divide).
                adWidth = AbScreenUtil.getScreenWidth() - AbScreenUtil.dip2px(80);
                int adHeight = resource.getHeight() * adWidth / resource.getWidth();
                RelativeLayout.LayoutParams rLp = (RelativeLayout.LayoutParams) imgAd.getLayoutParams();
                rLp.width = adWidth;
                rLp.height = adHeight;
                imgAd.setLayoutParams(rLp);
                imgAd.setImageBitmap(resource);
            }
        }
    }
}
