/*
 * Glide model loader that turns a SchemeUrl into an Android Uri and hands the actual loading to a
 * Uri loader supplied by the caller. Drawable-name and mipmap-name schemes are looked up by
 * resource name in the app package and rebuilt as android.resource URIs. The assets scheme maps to
 * the android_asset file path, other known schemes are parsed as given, and UNKNOWN keeps a
 * placeholder file URI.
 */
package com.dorvono.dorvono.component.glide.scheme;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.dorvono.dorvono.config.BaseLibConfig;

public class ResourceNameLoader<T> implements ModelLoader<SchemeUrl, T> {
    private final Resources resources;
    private final ModelLoader<Uri, T> uriLoader;

    public ResourceNameLoader(Context context, ModelLoader<Uri, T> uriLoader) {
        this(context.getResources(), uriLoader);
    }

    public ResourceNameLoader(Resources resources, ModelLoader<Uri, T> uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<T> buildLoadData(@NonNull SchemeUrl schemeUrl, int width, int height, @NonNull Options options) {
        String str;
        // Default target kept when the scheme is UNKNOWN, so the delegate still receives a
        // non-null Uri.
        Uri to = Uri.parse("file://nothing");
        if (schemeUrl.getScheme().equals(Scheme.DRAWABLENAME)) {
            str = Scheme.DRAWABLENAME.crop(schemeUrl.getUri());
            // The name is resolved in the package of the context held by BaseLibConfig, while the
            // Resources used for the lookup come from the constructor.
            int id = resources.getIdentifier(str, "drawable", BaseLibConfig.getContext().getPackageName());
            to = Uri.parse("android.resource://" + resources.getResourcePackageName(id) + '/' + resources.getResourceTypeName(id) + '/' + resources.getResourceEntryName(id));
        } else if(schemeUrl.getScheme().equals(Scheme.MIPMAPNAME)){
            str = Scheme.MIPMAPNAME.crop(schemeUrl.getUri());
            int id = resources.getIdentifier(str, "mipmap", BaseLibConfig.getContext().getPackageName());
            to = Uri.parse("android.resource://" + resources.getResourcePackageName(id) + '/' + resources.getResourceTypeName(id) + '/' + resources.getResourceEntryName(id));
        } else if(schemeUrl.getScheme().equals(Scheme.ASSETS)){
            str = Scheme.ASSETS.crop(schemeUrl.getUri());
            to = Uri.parse("file:///android_asset/" + str);
        } else if (!schemeUrl.getScheme().equals(Scheme.UNKNOWN)) {
            to = Uri.parse(schemeUrl.getUri());
        }
        return uriLoader.buildLoadData(to, width, height, options);
    }

    @Override
    public boolean handles(@NonNull SchemeUrl schemeUrl) {
        // Accepts every SchemeUrl, so this loader claims all models of this type.
        return true;
    }
}
