/*
 * Contract for a file cache addressed by key. Values are written and read through caller-supplied
 * WriteInDisk and ReadFromDisk callbacks, so the cache itself never needs to know the value type.
 */
package com.dalvenor.lazy.cache.disk;

import com.dalvenor.lazy.cache.disk.read.ReadFromDisk;
import com.dalvenor.lazy.cache.disk.write.WriteInDisk;

import java.io.File;
import java.io.IOException;

/**
 * 磁盘缓存：按 key 存取文件
 */
public interface DiskCache
{
    /** 已用字节数 */
    long size();

    File getDirectory();

    /** key 对应的文件，不存在为 null */
    File getFile(String key);

    <V> V get(String key, ReadFromDisk<V> readFromDisk);

    <V> boolean put(String key, WriteInDisk<V> writeInDisk, V v) throws IOException;

    /** outTime：这一项的有效期（毫秒） */
    <V> boolean put(String key, WriteInDisk<V> writeInDisk, V v, long outTime) throws IOException;

    boolean remove(String key);

    void close();

    void clear();
}
