/*
 * Wraps one DiskCache with insert, query, delete, size, clear and close operations that log and
 * return false, null or 0 instead of throwing when the cache or entity is missing. Insert replaces
 * any file already stored under the key, then writes either with or without a timestamp. Optional
 * CacheDataProcess overloads transform the value before it is written or after it is read. After
 * close the field is null, so calls return those defaults until setDiskCache supplies a new cache.
 */
package com.dorvono.dorvono.component.storage;

import com.dalvenor.lazy.cache.disk.DiskCache;
import com.dalvenor.lazy.cache.entity.CacheGetEntity;
import com.dalvenor.lazy.cache.entity.CachePutEntity;
import com.dalvenor.lazy.cache.process.CacheDataProcess;
import com.dorvono.dorvono.utils.AbLazyLogger;

import java.io.File;
import java.io.IOException;

/**
 * 文件存储载
 */
public class LoadStorageTask {

    private DiskCache diskCache;

    public LoadStorageTask(DiskCache diskCache) {
        this.diskCache = diskCache ;
    }

    public <V> boolean insert(final String key, final CachePutEntity<V> cachePutEntity, V value) {
        // Passing -1 sends the write down the plain put path, because only a positive timeStamp
        // reaches the cache.
        return insert(key, cachePutEntity, value, -1L);
    }

    public <V> boolean insert(final String key, final CachePutEntity<V> cachePutEntity, V value, CacheDataProcess<V> cacheDataProcess, long timeStamp) {
        // The value is transformed by cacheDataProcess first, so the processed form is what gets
        // written to disk.
        return insert(key, cachePutEntity, cacheDataProcess.process(value), timeStamp);
    }

    public <V> boolean insert(final String key, final CachePutEntity<V> cachePutEntity, V value, long timeStamp) {
        boolean flag = false;
        if (null == diskCache || null == cachePutEntity) {
            NullPointerException throwable = new NullPointerException();
            AbLazyLogger.e(throwable, "diskCache or memoryCache or cachePutEntity is null");
            return flag;
        }

        try {
            // Any file already present for the key is removed before the put, so the key ends up
            // with only the new entry.
            File f = diskCache.getFile(key);
            if (null != f && f.exists()) {
                diskCache.remove(key);
            }
            // A zero or negative timeStamp, including the -1 from the short overload, uses the put
            // without a timestamp.
            if (timeStamp > 0) {
                flag = diskCache.put(key, cachePutEntity.getWriteInDisk(), value, timeStamp);
            } else {
                flag = diskCache.put(key, cachePutEntity.getWriteInDisk(), value);
            }
        } catch (IOException e) {
            AbLazyLogger.e(e, "文件写入磁盘失败");
        } catch (Exception e) {
            AbLazyLogger.e(e, "文件写入磁盘失败");
        }
        return flag;
    }

    public <V> V query(final String key, final CacheGetEntity<V> cacheGetEntity, CacheDataProcess<V> cacheDataProcess) {
        // The disk read can yield null on a miss, on a missing entity or on an error, and that
        // null is handed to cacheDataProcess as is.
        return cacheDataProcess.process(query(key, cacheGetEntity));
    }

    public <V> V query(final String key, final CacheGetEntity<V> cacheGetEntity) {
        V v = null;
        if (null == diskCache || null == cacheGetEntity) {
            NullPointerException throwable = new NullPointerException();
            AbLazyLogger.e(throwable, "diskCache or memoryCache or cacheGetEntity is null");
            return v;
        }
        try {
            v = diskCache.get(key, cacheGetEntity.getReadFromDisk());
        } catch (Exception e) {
            AbLazyLogger.e(e, "缓存缓存数据错误");
        }
        return v;
    }


    public boolean delete(final String key) {
        boolean flag = false;
        if (null == diskCache) {
            NullPointerException throwable = new NullPointerException();
            AbLazyLogger.e(throwable, "diskCache or memoryCache or cachePutEntity is null");
            return flag;
        }
        // Returns false without touching the cache when no file exists for the key.
        File f = diskCache.getFile(key);

        if (null != f && f.exists()) {
            flag = diskCache.remove(key);
        }
        return flag;
    }

    public long size() {
        if (null == diskCache) {
            NullPointerException throwable = new NullPointerException();
            AbLazyLogger.e(throwable, "diskCache or memoryCache or cachePutEntity is null");
            return 0;
        }
        return diskCache.size();
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public void setDiskCache(DiskCache diskCache) {
        this.diskCache = diskCache;
    }


    public void close() {
        if (null != diskCache) {
            diskCache.close();
            // Nulling the field makes later calls take the null branches rather than use a closed
            // cache.
            diskCache = null;
        }
    }

    public void clear() {
        if (null != diskCache) {
            diskCache.clear();
        }
    }
}
