/*
 * Callback that turns a cache file back into a value of type T.
 */
package com.dalvenor.lazy.cache.disk.read;

import java.io.File;

/**
 * 从缓存文件读出数据
 */
public interface ReadFromDisk<T>
{
    T readOut(File file);
}
