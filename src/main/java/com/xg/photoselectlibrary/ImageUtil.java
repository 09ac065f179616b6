/*
 * Wraps a Glide RequestManager, bound at construction to an activity, fragment or context, to load
 * pictures from local paths or URLs. The configure methods set shared size, placeholder and error
 * state and return this for chaining, so they affect only later loads. displayImage and displayGif
 * load straight into an ImageView at the configured size. loadImage picks a target size from the
 * configuration or the screen and reports start, failure and success through ImageLoadingListener
 * via MySimpleTarget. Every loading method first normalises the path with getPicPath.
 */
package com.xg.photoselectlibrary;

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

public class ImageUtil {
    private Context mContext;
    private RequestManager mManager;
    /**
     * Default 300x300; passed to override() by the display methods and compared with the screen
     * size in loadImage.
     */
    private int mWidth = 300, mHeight = 300;

    /**
     * Resource ids stay 0 until configured and are passed unchanged to placeholder() and error().
     */
    private int mLoadingRes = 0;
    private int mLoadingFailedRes = 0;

    public ImageUtil(Activity activity) {
        mContext = activity;
        mManager = Glide.with(activity);
    }

    public ImageUtil(Fragment fragment) {
        // Requests follow the fragment's lifecycle, while screen measurements go through its host
        // activity.
        mContext = fragment.getActivity();
        mManager = Glide.with(fragment);
    }

    public ImageUtil(Context context) {
        mContext = context;
        mManager = Glide.with(context);
    }

    /**
     * 配置加载提示图片
     */
    public ImageUtil configLoadingImage(int loadingRes) {
        this.mLoadingRes = loadingRes;
        return this;
    }

    /**
     * 配置加载失败图片
     */
    public ImageUtil configFailedImage(int loadingFailedRes) {
        this.mLoadingFailedRes = loadingFailedRes;
        return this;
    }

    /**
     * 配置加载图片的尺寸大小
     */
    public ImageUtil configImageSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        return this;
    }

    /**
     * 显示图片
     */
    public void displayImage(String picPath, ImageView imageView) {
        picPath = getPicPath(picPath);
        // asBitmap decodes the source as one still bitmap; RESOURCE caches the decoded, resized
        // result rather than the original data, and dontAnimate skips any transition.
        mManager.asBitmap().load(picPath)
                .override(mWidth, mHeight)
                .placeholder(mLoadingRes)
                .error(mLoadingFailedRes)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 显示动态图
     */
    public void displayGif(String picPath, ImageView imageView) {
        picPath = getPicPath(picPath);
        // skipMemoryCache keeps the decoded GIF out of Glide's memory cache, so it is read again
        // from disk on each display.
        mManager.asGif().load(picPath)
                .skipMemoryCache(true)
                .override(mWidth, mHeight)
                .placeholder(mLoadingRes)
                .error(mLoadingFailedRes)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .into(imageView);
    }

    public void loadImage(String picPath, ImageLoadingListener listener) {
        picPath = getPicPath(picPath);
        int widthPixels = getWidthPixels();
        int heightPixels = getHeightPixels();
        MySimpleTarget target = null;
        // The configured size is used only when it covers the whole screen, e.g. 1440x2560 on a
        // 1080x1920 screen; the default 300x300 falls to the else branch.
        if (mWidth >= widthPixels && mHeight >= heightPixels) {
            target = new MySimpleTarget(mWidth, mHeight);
        } else {
            // If either screen side exceeds the limit, both sides are replaced, e.g. a 1080x1920
            // screen gives a 720x1280 target.
            if (widthPixels > 720 || heightPixels > 1280) {
                widthPixels = 720;
                heightPixels = 1280;
            }
            target = new MySimpleTarget(widthPixels, heightPixels);
        }
        target.setListener(listener);
        // No override() here, because the target's own width and height set the requested size.
        mManager.asBitmap().load(picPath)
                .placeholder(mLoadingRes)
                .error(mLoadingFailedRes)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .into(target);
    }

    private String getPicPath(String picPath) {
        if (picPath == null || "".equals(picPath.trim())) {
            picPath = "";
        } else if (picPath.startsWith("/")) {
            picPath = "file://" + picPath;
        }
        return picPath;
    }

    /**
     * 获取屏幕宽度
     */
    private int getWidthPixels() {
        // Reads the current display width in pixels, which changes with orientation.
        return ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * 获取屏幕高度
     */
    private int getHeightPixels() {
        return ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /**
     * A fixed-size Glide target that forwards load events to an optional listener; with no
     * listener set, the events are ignored.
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
        public void onLoadStarted(@Nullable Drawable placeholder) {
            if (listener != null) {
                listener.onLoadingStarted(placeholder);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (listener != null) {
                listener.onLoadingFailed(errorDrawable);
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            if (listener != null) {
                listener.onLoadingComplete(resource);
            }

        }
    }

    /**
     * Callbacks used by loadImage; onLoadingComplete receives the bitmap at the size
     * MySimpleTarget requested.
     */
    public static interface ImageLoadingListener {
        public void onLoadingStarted(Drawable placeholder);

        public void onLoadingFailed(Drawable errorDrawable);

        public void onLoadingComplete(Bitmap resource);
    }

}
