/*
 * Immutable wrapper carrying only the WriteInDisk used to store a value.
 */
package com.dalvenor.lazy.cache.entity;

import com.dalvenor.lazy.cache.disk.write.WriteInDisk;

/**
 * 写缓存时带的参数：值怎么写进磁盘
 */
public class CachePutEntity<V> {
    private WriteInDisk<V> writeInDisk;

    public CachePutEntity(WriteInDisk<V> writeInDisk) {
        this.writeInDisk = writeInDisk;
    }

    public WriteInDisk<V> getWriteInDisk() {
        return writeInDisk;
    }
}
