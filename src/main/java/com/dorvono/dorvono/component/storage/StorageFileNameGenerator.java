/*
 * Names cache files with the key exactly as given, with no hashing or other change.
 */
package com.dorvono.dorvono.component.storage;

import com.dalvenor.lazy.cache.disk.naming.FileNameGenerator;

/**
 * 自定义文件命名缓存文件名称
 */
public class StorageFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri)
    {
        return imageUri ;
    }

}
