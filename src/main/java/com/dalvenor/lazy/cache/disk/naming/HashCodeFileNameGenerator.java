package com.dalvenor.lazy.cache.disk.naming;

/**
 * 以 key 的 hashCode 为文件名
 */
public class HashCodeFileNameGenerator implements FileNameGenerator
{
    @Override
    public String generate(String key)
    {
        return String.valueOf(key.hashCode());
    }
}
