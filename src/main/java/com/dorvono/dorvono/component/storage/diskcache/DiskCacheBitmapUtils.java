/*
 * Supplies IDiskCacheUtils with one directory from StoragePathConfig, which serves as the main,
 * the individual and the reserve cache directory. It then builds an LruStorageDiskCache over that
 * directory. A single shared instance is reached through getInstance.
 */
package com.dorvono.dorvono.component.storage.diskcache;

import android.content.Context;

import com.dalvenor.lazy.cache.disk.DiskCache;
import com.dalvenor.lazy.cache.disk.naming.FileNameGenerator;
import com.dalvenor.lazy.cache.util.diskcache.IDiskCacheUtils;
import com.dorvono.dorvono.component.storage.diskkrucache.LruStorageDiskCache;
import com.dorvono.dorvono.config.StoragePathConfig;

import java.io.File;
import java.io.IOException;

public class DiskCacheBitmapUtils extends IDiskCacheUtils {

    public static DiskCacheBitmapUtils getInstance() {
        return HelperHolder.helper;
    }

    @Override
    public File getCacheDirectory(Context context)
    {
        File customDir = new File(StoragePathConfig.getSystemImagePath());
        // The mkdirs result is ignored, so the directory is returned whether it was just created,
        // already existed or could not be made.
        customDir.mkdirs() ;
        return customDir;
    }

    @Override
    protected File getIndividualCacheDirectory(Context context){
        return getCacheDirectory(context) ;
    }

    @Override
    protected File createReserveDiskCacheDir(Context context)
    {
        // The reserve directory is the same path as the main one, not a separate fallback
        // location.
        return getCacheDirectory(context) ;
    }

    @Override
    public DiskCache getDiskCache(File cacheDir, File reserveCacheDir , FileNameGenerator fileNameGenerator, long cacheMaxSize, int cacheMaxFileCount) throws IOException
    {
        return new LruStorageDiskCache(cacheDir , reserveCacheDir, fileNameGenerator , cacheMaxSize, cacheMaxFileCount) ;
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialization creates it once.
     */
    private static class HelperHolder {
        public static final DiskCacheBitmapUtils helper = new DiskCacheBitmapUtils();
    }
}
