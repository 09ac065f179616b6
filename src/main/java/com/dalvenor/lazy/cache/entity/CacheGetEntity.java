package com.dalvenor.lazy.cache.entity;

import com.dalvenor.lazy.cache.disk.read.ReadFromDisk;

/**
 * 读缓存时用的读取方式
 */
public class CacheGetEntity<V>
{
    private final ReadFromDisk<V> readFromDisk;

    public CacheGetEntity(ReadFromDisk<V> readFromDisk)
    {
        this.readFromDisk = readFromDisk;
    }

    public ReadFromDisk<V> getReadFromDisk()
    {
        return readFromDisk;
    }
}
