/*
 * Binds ResourceNameLoader to InputStream output and supplies the Glide factory that creates it,
 * so SchemeUrl models can be registered for streaming.
 */
package com.dorvono.dorvono.component.glide.scheme;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * 加载流的
 */

public class StreamResourceNameLoader extends ResourceNameLoader<InputStream> {

    private StreamResourceNameLoader(Context context, ModelLoader<Uri, InputStream> uriLoader) {
        super(context, uriLoader);
    }

    /**
     * 创建Loader的工厂类
     */
    public static class Factory implements ModelLoaderFactory<SchemeUrl, InputStream> {
        /**
         * Context passed on to each loader built; ResourceNameLoader takes its Resources for name
         * lookups.
         */
        private Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ModelLoader<SchemeUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Asks Glide's multi factory for the registered loaders that turn a Uri into an
            // InputStream, so the Uri rewritten in buildLoadData is streamed by them.
            return new StreamResourceNameLoader(context, multiFactory.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
