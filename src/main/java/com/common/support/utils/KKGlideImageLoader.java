/*
 * Adds two display helpers on top of the inherited Glide loader, both using the inherited request
 * manager with memory caching kept on, fit-center scaling, no animation and a disk cache strategy
 * chosen by the inherited method from the url's string form.
 */
package com.common.support.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.telsarel.broker.R;
import com.dorvono.dorvono.component.imageloader.Glide.GlideImageloader;

public class KKGlideImageLoader extends GlideImageloader {

    public KKGlideImageLoader(Activity activity) {
        super(activity);
    }

    public KKGlideImageLoader(Context context) {
        super(context);
    }

    public KKGlideImageLoader(Fragment fragment) {
        super(fragment);
    }

    /**
     * The source type is generic, so anything the manager can load may be passed; pic_moren serves
     * as both placeholder and error image.
     */
    public <T> void displayImageGlideBuild(T url, ImageView imageView) {
        mManager.load(url)
                .error(R.drawable.pic_moren)
                .skipMemoryCache(false)
                .diskCacheStrategy(getDiskCacheStrategy(String.valueOf(url)))
                .dontAnimate()
                .placeholder(R.drawable.pic_moren)
                .fitCenter()
                .into(imageView);
    }

    /**
     * Avatar variant: placeholder and error image follow isFemale, using the female or male person
     * icon.
     */
    public <T> void displayImageGlideHead(T url, boolean isFemale,ImageView imageView) {
        mManager.load(url)
                .error(getDefaultResId(isFemale))
                .skipMemoryCache(false)
                .diskCacheStrategy(getDiskCacheStrategy(String.valueOf(url)))
                .dontAnimate()
                .placeholder(getDefaultResId(isFemale))
                .fitCenter()
                .into(imageView);
    }

    private int getDefaultResId(boolean isFemale) {
        return isFemale ? R.drawable.ico_people_female : R.drawable.ico_people_male;
    }

}
