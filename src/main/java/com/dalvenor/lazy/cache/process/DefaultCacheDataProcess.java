/*
 * Passes each cached value through unchanged, as the default processor.
 */
package com.dalvenor.lazy.cache.process;

/**
 * 缓存内存数据处理默认实现类，保持不变
 *
 */

public class DefaultCacheDataProcess<V> implements CacheDataProcess<V> {
    @Override
    public V process(V value) {
        return value;
    }
}
