/*
 * Lists storage kinds, each pairing a directory name under the storage root with the minimum free
 * space, taken from StorageUtil, that is expected before writing. TYPE_DATA is the only constant.
 */
package com.telnono.main.baseplatform.util.storage;

/**
 * 存储类型：存储目录与写入前需要的最小剩余空间
 */
public enum StorageType {
    TYPE_DATA("data/", StorageUtil.THRESHOLD_MIN_SPCAE);

    private final String storageDirectoryName;
    private final long storageMinSize;

    StorageType(String storageDirectoryName, long storageMinSize) {
        this.storageDirectoryName = storageDirectoryName;
        this.storageMinSize = storageMinSize;
    }

    /**
     * The name ends in a slash so callers can append file names directly.
     */
    public String getStoragePath() {
        return storageDirectoryName;
    }

    public long getStorageMinSize() {
        return storageMinSize;
    }
}
