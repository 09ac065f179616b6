/*
 * Named subdirectories under the storage root, each with a relative path ending in a slash.
 */
package com.obratro.uikit.common.util.storage;

/**
 * 存储目录类型
 */
public enum StorageType {
    TYPE_LOG("log/");

    private final String storageDirectoryName;

    StorageType(String storageDirectoryName) {
        this.storageDirectoryName = storageDirectoryName;
    }

    public String getStoragePath() {
        return storageDirectoryName;
    }
}
