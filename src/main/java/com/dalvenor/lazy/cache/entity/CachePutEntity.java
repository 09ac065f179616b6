package com.dalvenor.lazy.cache.entity;

import com.dalvenor.lazy.cache.disk.write.WriteInDisk;

/**
 * 写缓存时用的写入方式
 */
public class CachePutEntity<V>
{
    private final WriteInDisk<V> writeInDisk;

    public CachePutEntity(WriteInDisk<V> writeInDisk)
    {
        this.writeInDisk = writeInDisk;
    }

    public WriteInDisk<V> getWriteInDisk()
    {
        return writeInDisk;
    }
}
