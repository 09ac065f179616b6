/*
 * Immutable wrapper that carries only the ReadFromDisk used to load a value.
 */
package com.dalvenor.lazy.cache.entity;

import com.dalvenor.lazy.cache.disk.read.ReadFromDisk;

/**
 * 读缓存时带的参数：值怎么从磁盘读出来
 */
public class CacheGetEntity<V> {
    private ReadFromDisk<V> readFromDisk;

    public CacheGetEntity(ReadFromDisk<V> readFromDisk) {
        this.readFromDisk = readFromDisk;
    }

    public ReadFromDisk<V> getReadFromDisk() {
        return readFromDisk;
    }
}
