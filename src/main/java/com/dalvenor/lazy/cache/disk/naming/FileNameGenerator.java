package com.dalvenor.lazy.cache.disk.naming;

/**
 * 由 key 生成缓存文件名
 */
public interface FileNameGenerator
{
    String generate(String key);
}
