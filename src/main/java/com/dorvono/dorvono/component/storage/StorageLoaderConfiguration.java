/*
 * Builds a DiskCache through the supplied IDiskCacheUtils, then can wrap it in a
 * LimitedAgeDiskCache whose limit is maxAge multiplied by 60. maxAge is 5 unless the six-argument
 * constructor sets another value.
 */
package com.dorvono.dorvono.component.storage;

import android.content.Context;

import com.dalvenor.lazy.cache.disk.DiskCache;
import com.dalvenor.lazy.cache.disk.impl.LimitedAgeDiskCache;
import com.dalvenor.lazy.cache.disk.naming.FileNameGenerator;
import com.dalvenor.lazy.cache.util.diskcache.IDiskCacheUtils;

/**
 * 磁盘存储设置
 */
public class StorageLoaderConfiguration {

    private DiskCache diskCache; // 文件缓存

    private static final long MAX_LIMIT_TIEM_DEFAULT = 5L ;
    private long maxAge = 5L;

    public StorageLoaderConfiguration(Context context, FileNameGenerator fileNameGenerator, long maxSize, int maxFileCount, IDiskCacheUtils iDiskCacheUtils) {
        diskCache = iDiskCacheUtils.createDiskCache(context, fileNameGenerator, maxSize, maxFileCount);
    }

    public StorageLoaderConfiguration(Context context, FileNameGenerator fileNameGenerator, long maxSize, int maxFileCount, long maxAge, IDiskCacheUtils iDiskCacheUtils) {
        this(context, fileNameGenerator, maxSize, maxFileCount, iDiskCacheUtils);
        // maxAge is set only after the delegated constructor has created the cache, so the cache
        // creation does not depend on it.
        this.maxAge = maxAge;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public DiskCache getLimitAgeDiskCache() {
        // A zero or negative maxAge falls back to the default of 5, giving 300, while maxAge 10
        // gives 600. Each call builds a new wrapper around the same underlying cache.
        if (maxAge > 0) {
            return new LimitedAgeDiskCache(diskCache, 60L * maxAge);
        }
        return new LimitedAgeDiskCache(diskCache, 60L * MAX_LIMIT_TIEM_DEFAULT);
    }

    public void setDiskCache(DiskCache diskCache) {
        this.diskCache = diskCache;
    }


    public void close() {
        if (null != diskCache) {
            diskCache.close();
            diskCache = null;
        }
    }
}
