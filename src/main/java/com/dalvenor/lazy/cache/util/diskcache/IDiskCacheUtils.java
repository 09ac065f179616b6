/*
 * Template for building a disk cache. Subclasses supply the main and reserve directories and the
 * concrete cache, and createDiskCache wires them together.
 */
package com.dalvenor.lazy.cache.util.diskcache;

import android.content.Context;

import com.dalvenor.lazy.cache.disk.DiskCache;
import com.dalvenor.lazy.cache.disk.naming.FileNameGenerator;

import java.io.File;
import java.io.IOException;

/**
 * 按子类给出的目录建磁盘缓存；主目录不可用时用备用目录
 */
public abstract class IDiskCacheUtils
{
    public abstract File getCacheDirectory(Context context);

    protected abstract File getIndividualCacheDirectory(Context context);

    protected abstract File createReserveDiskCacheDir(Context context);

    public abstract DiskCache getDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator, long cacheMaxSize, int cacheMaxFileCount) throws IOException;

    /** 建不成时返回 null */
    public DiskCache createDiskCache(Context context, FileNameGenerator fileNameGenerator, long diskCacheSize, int diskCacheFileCount)
    {
        try
        {
            // Both directory methods run before getDiskCache; an IOException from it becomes null,
            // while runtime exceptions still propagate to the caller.
            return getDiskCache(getIndividualCacheDirectory(context), createReserveDiskCacheDir(context), fileNameGenerator, diskCacheSize, diskCacheFileCount);
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
