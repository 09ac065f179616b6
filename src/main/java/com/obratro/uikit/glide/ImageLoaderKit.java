/*
 * Uses Glide to warm its cache with the avatars of all users currently in NimUserInfoCache, and
 * clears Glide's memory cache. Preloading finds users only after the user cache has been built.
 */
package com.obratro.uikit.glide;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.obratro.im.cache.NimUserInfoCache;

/**
 * 头像图片缓存
 */
public class ImageLoaderKit {

    private final Context context;

    public ImageLoaderKit(Context context) {
        this.context = context;
    }

    // 预加载已缓存用户的头像
    public void buildImageCache() {
        for (NimUserInfo user : NimUserInfoCache.getInstance().getAllUsers()) {
            if (!TextUtils.isEmpty(user.getAvatar())) {
                // preload fetches into Glide's cache without binding a target view.
                Glide.with(context).load(user.getAvatar()).preload();
            }
        }
    }

    public void clear() {
        Glide.get(context).clearMemory();
    }
}
