/*
 * Loads images into ImageViews through Glide, sizing the view first where asked. The sizing
 * helpers compute a width and height from picture dimensions, screen width or density and write
 * them into the view's existing LayoutParams. They then call display, which sets center-crop and
 * hands off to displayImage. Every loader normalizes the address with getPicPath, loads through
 * BaseLibConfig.context, sets a placeholder and error drawable and caches source data on disk.
 */
package com.common.support.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kakao.topbroker.support.flavor.FlavorUtils;
import com.telsarel.broker.R;
import com.telnono.main.baseplatform.interfaces.ACallBack;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbScreenUtil;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 加载图片统一接口
 */
public class AbImageDisplay {

    /**
     * Default share address taken from the channel configuration held by FlavorUtils; nothing here
     * touches images.
     */
    public static String getShareDefaultUrl() {
        return FlavorUtils.getInstance().getChannelConfig().getShareDefaultUrl();
    }


    /**
     * Converts picture size to a height/width ratio; e.g. a 300x200 picture shown 600 wide gives
     * 0.667 and a view height of 400.
     */
    public static void display( ImageView imageView, int picWidth, int picHight, int vWidth, String url){
        display( imageView, picHight/(float)picWidth, vWidth, url);
    }

    public static void displaySquarl( ImageView imageView, int picWidth, int picHight, String url){
        float screenWidth = AbScreenUtil.getScreenWidth();

        // The ratio here is width over height, the inverse of display; e.g. a 100x200 picture on a
        // 1080-pixel screen gives 0.5 and a 540x540 view.
        float proportion = picWidth / (float) picHight;
        if (imageView == null) {
            throw new NullPointerException("imageView can not be null");
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // When the view has no LayoutParams the size is left alone, and the image still loads.
        if (lp != null) {
            lp.height = lp.width = (int) (screenWidth * proportion);
            imageView.setLayoutParams(lp);
        }
        display(imageView, url);
    }

    public static void displayDensity(ImageView imageView, int densityNum, String url) {
        float desnity = AbScreenUtil.getDensity();

        if (imageView == null) {
            throw new NullPointerException("imageView can not be null");
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null) {
            // Square side in pixels is density times densityNum, e.g. density 3 and 40 give 120.
            lp.height = lp.width = (int) (desnity * densityNum);
            imageView.setLayoutParams(lp);
        }
        display(imageView, url);
    }

    public static void displayMargin(ImageView imageView, int picWidth, int picHight, int margin, String url){
        float proportion = picHight / (float)picWidth;
        // margin is in dp and is subtracted once from the screen width; e.g. 1080 minus dip2px(15)
        // at density 3 is 1035, and a ratio of 0.5 then gives a 517-pixel height after truncation.
        int bannerWidth = AbScreenUtil.getScreenWidth() - AbScreenUtil.dip2px(margin);
        display(imageView, proportion, bannerWidth, url);
    }

    public static void display( ImageView imageView, float proportion, int vWidth, String url){
        if (imageView == null) {
            throw new NullPointerException("imageView can not be null");
        }
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null) {
            lp.width = vWidth;
            // The cast to int truncates, so fractional pixels are dropped.
            lp.height = (int) (proportion * vWidth);
            imageView.setLayoutParams(lp);
        }
        display(imageView, url);
    }

    public static void display( ImageView imageView, String url) {
        // Center-crop fills the sized view and crops the overflow instead of leaving empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        displayImage(url, imageView);
    }


    public static void displayImage(String url, ImageView imageView) {
        url = getPicPath(url);
        // Loading with the application context keeps the request off any Activity or Fragment
        // lifecycle; asBitmap shows only a static frame, and DATA caches the original download
        // rather than resized copies.
        Glide.with(BaseLibConfig.context)
                .asBitmap()//显示静态图
                .load(url)
                .placeholder(R.drawable.xg_default)
                .error(R.drawable.xg_default)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate() // 去除淡入淡出效果
                .into(imageView);
    }


    /**
     * 主要用于 error 方法 监听
     */
    public static void displayImage(String url, ImageView imageView, final ACallBack callBack) {
        url = getPicPath(url);
        Glide.with(BaseLibConfig.context)
                .asBitmap()//显示静态图
                .load(url)
                .placeholder(R.drawable.xg_default)
                .error(R.drawable.xg_default)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate()
                .listener(new RequestListener<Bitmap>() {
                    // Returning false from both callbacks lets Glide go on to set the error
                    // drawable or the bitmap; callBack must be non-null because it is called
                    // unconditionally.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        callBack.onError("图片加载异常");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFromMemoryCache) {
                        callBack.onSuccess();
                        return false;
                    }
                })
                .into(imageView);
    }

    public static void displayImageWithDefault(ImageView imageView, String url, @DrawableRes int defaultResId) {
        url = getPicPath(url);
        Glide.with(BaseLibConfig.context)
                .asBitmap()//显示静态图
                .load(url)
                .placeholder(defaultResId)
                .error(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate()
                .into(imageView);
    }

    public static void displayImageWithGender(ImageView imageView, String url, int gender) {
        displayImageWithDefault(imageView, getPicPath(url), getDefaultResId(gender == 2));
    }

    private static String getPicPath(String url) {
        if(url == null || "".equals(url.trim())) {
            return "" ;
        }
        if (url.startsWith("/")){
            url = "file://" + url;
        }
        return url;
    }


    public static void displayImageTransform(ImageView imageView, String url) {
        // blur transform
        url = getPicPath(url);
        // Loads without asBitmap and applies a BlurTransformation; since DATA caching stores the
        // source, the blur is recomputed from the cached original.
        Glide.with(BaseLibConfig.context)
                .load(url)
                .placeholder(R.drawable.xg_default)
                .error(R.drawable.xg_default)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new BlurTransformation(BaseLibConfig.context,23,4))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Fallback avatar chosen by gender, used as both the placeholder and the error image.
     */
    private static int getDefaultResId(boolean isFemale) {
        return isFemale ? R.drawable.ico_people_female : R.drawable.ico_people_male;
    }



}
