/*
 * Wraps a Glide RequestManager bound to an Activity, Fragment or Context and applies shared
 * settings to each load. The config methods store placeholder, error and size values and return
 * this, so they can be chained before a display or load call; those values are read when each
 * request is built. displayImage and displayGif load straight into an ImageView, while loadImage
 * hands the bitmap to an ImageLoadingListener through the inner target class.
 */
package com.common.support.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class ImageUtil {

    /**
     * 图片加载状态监听
     */
    public interface ImageLoadingListener {
        void onLoadingStarted(Drawable placeholder);

        void onLoadingFailed(Drawable errorDrawable);

        void onLoadingComplete(Bitmap resource);
    }

    private RequestManager mManager;
    private Context mContext;
    /**
     * 图片宽
     */
    private int mWidth = 300;
    /**
     * 图片高
     */
    private int mHeight = 300;
    /**
     * 加载中图片
     */
    private int mLoadingRes = 0;
    /**
     * 加载失败图片
     */
    private int mLoadingFailedRes = 0;

    public ImageUtil(Activity activity) {
        mContext = activity;
        mManager = Glide.with(activity);
    }

    public ImageUtil(Fragment fragment) {
        // mContext is taken from the fragment's activity here; loadImage later reads the screen
        // size through it.
        mContext = fragment.getActivity();
        mManager = Glide.with(fragment);
    }

    public ImageUtil(Context context) {
        mContext = context;
        mManager = Glide.with(context);
    }

    /**
     * 配置加载中图片
     */
    public ImageUtil configLoadingImage(int res) {
        mLoadingRes = res;
        return this;
    }

    /**
     * 配置加载失败图片
     */
    public ImageUtil configFailedImage(int res) {
        mLoadingFailedRes = res;
        return this;
    }

    /**
     * 配置图片高宽
     *
     * @param width  宽
     * @param height 高
     */
    public ImageUtil configImageSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        return this;
    }

    /**
     * 加载图片到imageView
     *
     * @param url       图片地址
     * @param imageView imageView
     */
    public void displayImage(String url, ImageView imageView) {

        // Null or blank urls become an empty string and absolute paths get a file scheme before
        // loading.
        url = getPicPath(url);
        // Decodes as a bitmap resized to the configured size, 300 x 300 unless changed, caches
        // only the original source data on disk and skips the crossfade.
        mManager.asBitmap().load(url)
                .override(mWidth, mHeight)
                .placeholder(mLoadingRes)
                .error(mLoadingFailedRes)
                .diskCacheStrategy(DiskCacheStrategy.DATA)//设置缓存级别，缓存原始数据
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 加载动态图、Gif
     */
    public void displayGif(String url, ImageView imageView) {
        url = getPicPath(url);
        // Loads as an animated GIF and skips the memory cache, so each display decodes again from
        // the disk-cached source data.
        mManager.asGif().load(url)
                .skipMemoryCache(true)
                .override(mWidth, mHeight)
                .placeholder(mLoadingRes)
                .error(mLoadingFailedRes)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 加载bitmap
     *
     * @param url      图片地址
     * @param listener 加载状态监听
     */
    public void loadImage(String url, ImageLoadingListener listener) {

        url = getPicPath(url);
        MySimpleTarget target = null;
        int width = getWidthPixels();
        int height = getHeightPixels();
        // If the configured size is smaller than the screen on either side, the screen size is
        // used instead, capped to 720 x 1280 when either side is larger. E.g. the default 300 x
        // 300 on a 1080 x 1920 screen gives 720 x 1280, on 480 x 800 gives 480 x 800; the
        // configured size is kept only when it is at least the screen size on both sides.
        if (mWidth < width || mHeight < height) {
            if (width > 720 || height > 1280) {
                width = 720;
                height = 1280;
            }
            target = new MySimpleTarget(width, height);
        } else {
            target = new MySimpleTarget(mWidth, mHeight);
        }

        // The listener may be null; each callback checks it before forwarding.
        target.setListener(listener);

        mManager.asBitmap().load(url)
                .placeholder(mLoadingRes)
                .error(mLoadingFailedRes)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate()
                .into(target);

    }

    /**
     * Target with a fixed requested size that forwards Glide's lifecycle callbacks to the listener
     * set after construction.
     */
    private class MySimpleTarget extends SimpleTarget<Bitmap> {

        private ImageLoadingListener listener;

        public MySimpleTarget(int width, int height) {
            super(width, height);
        }

        public void setListener(ImageLoadingListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            if (listener != null) {
                listener.onLoadingStarted(placeholder);
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            if (listener != null) {
                listener.onLoadingComplete(resource);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            if (listener != null) {
                listener.onLoadingFailed(errorDrawable);
            }
        }
    }


    private String getPicPath(String url) {
        if (url == null || "".equals(url.trim())) {
            return "";
        }
        if (url.startsWith("/")) {
            url = "file://" + url;
        }
        return url;
    }

    private int getWidthPixels() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Returns the default display width in pixels; getHeightPixels does the same for the
        // height.
        return wm.getDefaultDisplay().getWidth();
    }

    private int getHeightPixels() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

}
