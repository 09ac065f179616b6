/*
 * Singleton that resolves paths under a root folder on mounted external storage and reports free
 * space. The root is computed at construction and again on onExternalStorageStateChange. When
 * storage is not mounted, the root is null and every path method returns null. hasPermission
 * starts true and turns false when a write directory cannot be created, after which
 * isExternalStorageExist reports false.
 */
package com.telnono.main.baseplatform.util.storage;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

/**
 * 外部存储：根目录为 SD 卡下的 xiaoguan/，按 StorageType 分子目录
 */
class XGExternalStorage {
    private static final String ROOT_NAME = "xiaoguan/";
    private static XGExternalStorage instance;

    /**
     * Ends in "/" whenever it is set, so type directories append directly.
     */
    private String sdkStorageRoot;
    private boolean hasPermission = true;

    private XGExternalStorage() {
        onExternalStorageStateChange();
    }

    public static synchronized XGExternalStorage getInstance() {
        if (instance == null) {
            instance = new XGExternalStorage();
        }
        return instance;
    }

    /**
     * 存储卡挂载状态改变时重新取根目录
     */
    public void onExternalStorageStateChange() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = Environment.getExternalStorageDirectory();
            sdkStorageRoot = dir == null ? null : dir.getAbsolutePath() + "/" + ROOT_NAME;
        } else {
            sdkStorageRoot = null;
        }
    }

    public boolean isExternalStorageExist() {
        return hasPermission && !TextUtils.isEmpty(sdkStorageRoot);
    }

    public long getAvailableExternalSize() {
        if (TextUtils.isEmpty(sdkStorageRoot)) {
            return 0;
        }
        File dir = new File(sdkStorageRoot);
        // Walks up to the nearest existing ancestor because StatFs needs an existing path. Before
        // xiaoguan/ is created, for example, the storage root itself is measured.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return 0;
        }
        StatFs statFs = new StatFs(dir.getAbsolutePath());
        // Bytes available to the app, computed as available blocks times block size.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }

    /**
     * 写入路径：目录不存在时创建
     */
    public String getWritePath(String fileName, StorageType fileType) {
        String dir = getDirectoryByDirType(fileType);
        if (dir == null) {
            return null;
        }
        File file = new File(dir);
        // Only a failed mkdirs on a missing directory clears hasPermission; an existing directory
        // skips creation.
        if (!file.exists() && !file.mkdirs()) {
            hasPermission = false;
            return null;
        }
        // The directory now exists, but the file itself need not; the caller creates it.
        return dir + fileName;
    }

    /**
     * 读取路径：文件不存在时为 null
     */
    public String getReadPath(String fileName, StorageType fileType) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(sdkStorageRoot)) {
            return null;
        }
        // getDirectoryByDirType cannot return null here because the root was checked just above.
        String path = getDirectoryByDirType(fileType) + fileName;
        return new File(path).exists() ? path : null;
    }

    /**
     * 读取目录：目录不存在时为 null
     */
    public String getReadDir(String fileName, StorageType fileType) {
        if (TextUtils.isEmpty(sdkStorageRoot)) {
            return null;
        }
        // A null fileName checks the type's own directory.
        String path = getDirectoryByDirType(fileType) + (fileName == null ? "" : fileName);
        File file = new File(path);
        return file.exists() && file.isDirectory() ? path : null;
    }

    private String getDirectoryByDirType(StorageType fileType) {
        if (TextUtils.isEmpty(sdkStorageRoot)) {
            return null;
        }
        return sdkStorageRoot + fileType.getStoragePath();
    }
}
