/*
 * Decorator that forwards every operation to the wrapped cache and adds expiry on top. put writes
 * through the inner cache and then sets the new file's modification time to the expiry moment.
 * getFile and get compare that time with now and remove stale entries when they are accessed. This
 * class never removes entries that are not read.
 */
package com.dalvenor.lazy.cache.disk.impl;

import com.dalvenor.lazy.cache.disk.DiskCache;
import com.dalvenor.lazy.cache.disk.read.ReadFromDisk;
import com.dalvenor.lazy.cache.disk.write.WriteInDisk;

import java.io.File;
import java.io.IOException;

/**
 * 给另一个磁盘缓存加有效期：每项的过期时刻记在其文件的修改时间上，
 * 取到已过期的项时删除并当作不存在
 */
public class LimitedAgeDiskCache implements DiskCache
{
    private final DiskCache diskCache;
    private final long maxAgeMillis;

    /** @param maxAge 默认有效期（秒） */
    public LimitedAgeDiskCache(DiskCache diskCache, long maxAge)
    {
        this.diskCache = diskCache;
        // Stored in milliseconds; e.g. 86400 seconds becomes 86,400,000.
        this.maxAgeMillis = maxAge * 1000;
    }

    private boolean expired(File file)
    {
        // True once the stored expiry moment lies in the past.
        return file.lastModified() < System.currentTimeMillis();
    }

    @Override
    public long size()
    {
        return diskCache.size();
    }

    @Override
    public File getDirectory()
    {
        return diskCache.getDirectory();
    }

    @Override
    public File getFile(String key)
    {
        File file = diskCache.getFile(key);
        if (file != null && file.exists() && expired(file))
        {
            diskCache.remove(key);
            return null;
        }
        return file;
    }

    @Override
    public <V> V get(String key, ReadFromDisk<V> readFromDisk)
    {
        File file = getFile(key);
        return file != null && file.exists() ? readFromDisk.readOut(file) : null;
    }

    @Override
    public <V> boolean put(String key, WriteInDisk<V> writeInDisk, V v) throws IOException
    {
        return put(key, writeInDisk, v, maxAgeMillis);
    }

    @Override
    public <V> boolean put(String key, WriteInDisk<V> writeInDisk, V v, long outTime) throws IOException
    {
        // The inner put runs without a lifetime; expiry is applied afterwards, and only when the
        // write succeeded and a file is found.
        boolean saved = diskCache.put(key, writeInDisk, v);
        File file = diskCache.getFile(key);
        if (saved && file != null)
        {
            file.setLastModified(System.currentTimeMillis() + outTime);
        }
        return saved;
    }

    @Override
    public boolean remove(String key)
    {
        return diskCache.remove(key);
    }

    @Override
    public void close()
    {
        diskCache.close();
    }

    @Override
    public void clear()
    {
        diskCache.clear();
    }
}
