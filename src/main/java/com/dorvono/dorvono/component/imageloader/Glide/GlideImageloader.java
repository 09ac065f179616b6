/*
 * Implements BaseImageLoader on Glide. Each constructor binds one RequestManager to the given
 * Fragment, Activity or Context, and every display, download, pause and resume call goes through
 * that manager. getDiskCacheStrategy picks on-disk caching per URL and stores source data only for
 * http and https addresses.
 */
package com.dorvono.dorvono.component.imageloader.Glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvono.dorvono.component.glide.scheme.Scheme;
import com.dorvono.dorvono.component.imageloader.baseimageload.BaseImageLoader;

public class GlideImageloader extends BaseImageLoader {

    /**
     * Set once by whichever constructor ran; Glide uses the object passed to with() to decide
     * which lifecycle these requests follow.
     */
    protected RequestManager mManager;

    public GlideImageloader(Fragment lifecycle) {
        mManager = Glide.with(lifecycle);
    }

    public GlideImageloader(Activity lifecycle) {
        mManager = Glide.with(lifecycle);
    }

    public GlideImageloader(Context lifecycle) {
        mManager = Glide.with(lifecycle);
    }

    @Override
    public void displayImage(final ImageView target
            , String url
            , boolean skipCache
            , @DrawableRes int resPlaceHolder
            , @DrawableRes int resError
    ) {
        // skipCache only controls the memory cache, and the disk cache is chosen from the URL, so
        // a remote image that skips memory can still be served from disk. dontAnimate removes the
        // fade between the placeholder and the image.
        mManager.load(url)
                .error(resError)
                .skipMemoryCache(skipCache)
                .diskCacheStrategy(getDiskCacheStrategy(url))
                .dontAnimate()
                .placeholder(resPlaceHolder)
                .fitCenter()
                .into(target);
    }

    @Override
    public void displayGif(String url, ImageView target, @DrawableRes int resPlaceHolder, @DrawableRes int resError) {
        // asGif forces GIF decoding, so a source that is not a GIF fails and shows resError.
        mManager.asGif().load(url)
                .placeholder(resPlaceHolder)
                .error(resError)
                .diskCacheStrategy(getDiskCacheStrategy(url))
                .into(target);
    }

    @Override
    public void downloadImage(final String path, final DownloadDelegate delegate) {

        // Loads a Bitmap with no ImageView. The delegate is optional: when it is null, the load
        // still runs, but its result is dropped.
        mManager
                .asBitmap()
                .load(path)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (delegate != null) {
                            delegate.onFailed(path);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource
                            , @Nullable Transition<? super Bitmap> transition) {
                        if (delegate != null) {
                            delegate.onSuccess(path, resource);
                        }
                    }
                });

    }

    public DiskCacheStrategy getDiskCacheStrategy(String url) {

        // Example: a URL with an https scheme yields DATA, so the downloaded bytes are kept on
        // disk. An empty string, or any scheme other than http or https, yields NONE, so nothing
        // is written to disk.
        if (TextUtils.isEmpty(url)) {
            return DiskCacheStrategy.NONE;
        } else {
            if (Scheme.ofUri(url).equals(Scheme.HTTP) || Scheme.ofUri(url).equals(Scheme.HTTPS)) {
                //网络图片
                return DiskCacheStrategy.DATA;
            } else {
                //本地图片
                return DiskCacheStrategy.NONE;
            }
        }
    }

    /**
     * Boolean twin of getDiskCacheStrategy. It returns true exactly where that method returns
     * NONE, so it can be passed as displayImage's skipCache to keep empty and local URLs out of
     * the memory cache as well.
     */
    public boolean isSkipCache(String url) {

        if (TextUtils.isEmpty(url)) {
            return true;
        } else {
            if (Scheme.ofUri(url).equals(Scheme.HTTP)
                    || Scheme.ofUri(url).equals(Scheme.HTTPS)) {
                //网络图片
                return false;
            } else {
                //本地图片
                return true;
            }
        }
    }

    @Override
    public void pause() {
        mManager.pauseRequests();
    }

    @Override
    public void resume() {
        // Resumes this manager's requests and, being recursive, those of its child request
        // managers as well, whereas pause only pauses this manager's own requests.
        mManager.resumeRequestsRecursive();
    }
}
