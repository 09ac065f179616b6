/*
 * Single-method transform from a value to a value of the same type.
 */
package com.dalvenor.lazy.cache.process;

/**
 * 存取前对数据的加工
 */
public interface CacheDataProcess<V>
{
    V process(V value);
}
