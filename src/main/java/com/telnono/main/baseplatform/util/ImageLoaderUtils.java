/*
 * Wraps Glide to load URLs into image views with placeholder and error images, and to fetch the
 * cached file for a URL. The view methods tie the request to the view's context and return at
 * once. getImgPathFromCache blocks until the download finishes.
 */
package com.telnono.main.baseplatform.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telnono.main.baseplatform.R;

import java.io.File;

/**
 * 网络图片加载（Glide）
 */
public class ImageLoaderUtils {

    /**
     * Uses the generic default image both while loading and on failure.
     */
    public static void loadImage(String url, ImageView imageView) {
        loadImageDefault(url, imageView, R.drawable.xg_default);
    }

    /**
     * 头像
     */
    public static void loadUserImage(String url, ImageView imageView) {
        loadImageDefault(url, imageView, R.drawable.avatar_default);
    }

    /**
     * 加载中与失败时显示 defaultRes
     */
    public static void loadImageDefault(String url, ImageView imageView, int defaultRes) {
        // A null view is ignored because its context is needed to start the Glide request.
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
                .into(imageView);
    }

    public static void loadImageWithDefault(String url, ImageView imageView, Drawable defaultDrawable) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(defaultDrawable).error(defaultDrawable))
                .into(imageView);
    }

    /**
     * 图片缓存文件的路径，没有缓存时先下载；须在子线程调用，失败为 null
     */
    public static String getImgPathFromCache(Context context, String url) {
        try {
            // submit().get() blocks the calling thread until Glide has the file in its disk cache.
            // Any failure, including interruption, ends in null.
            File file = Glide.with(context).downloadOnly().load(url).submit().get();
            return file == null ? null : file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e("ImageLoaderUtils", "getImgPathFromCache: " + e.getMessage());
            return null;
        }
    }
}
