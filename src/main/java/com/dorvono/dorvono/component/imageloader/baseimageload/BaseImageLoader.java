/*
 * Defines the image loading contract that GlideImageloader fills in. It covers displaying into an
 * ImageView with placeholder and error drawables, fetching a Bitmap through a callback, and
 * pausing or resuming pending work.
 */
package com.dorvono.dorvono.component.imageloader.baseimageload;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.request.target.Target;

public abstract class BaseImageLoader {

    public abstract void displayImage(final ImageView target
            , String url
            , boolean skipCache
            , @DrawableRes int resPlaceHolder
            , @DrawableRes int resError
    );

    public abstract void displayGif(String url, ImageView target, @DrawableRes  int resPlaceHolder, @DrawableRes int resError);

    public abstract void downloadImage(final String path, final DownloadDelegate delegate);

    public abstract void resume();

    public abstract void pause();


    /**
     * Callback for downloadImage. Both methods receive the requested path, so one delegate can
     * serve several downloads.
     */
    public interface DownloadDelegate {
        void onSuccess(String path, Bitmap bitmap);

        void onFailed(String path);
    }

    public interface DisplayDelegate {
        void onSuccess(View view, String path, Bitmap bitmap);

        void onFailed(Exception e, Target<Bitmap> target);
    }
}
