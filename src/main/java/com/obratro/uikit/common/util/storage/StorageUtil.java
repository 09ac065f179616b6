/*
 * Resolves and creates IM directories under a root set by init, which must run before
 * getDirectoryByDirType.
 */
package com.obratro.uikit.common.util.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 云信界面的存储目录：默认在应用的外部文件目录（没有时用内部文件目录）下
 */
public class StorageUtil {

    private static String root;

    public static void init(Context context, String rootPath) {
        if (TextUtils.isEmpty(rootPath)) {
            File dir = context.getExternalFilesDir(null);
            // An empty rootPath falls back to external files, or to internal files when no
            // external directory is available.
            rootPath = (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
        }
        // Forces a trailing slash, so "/data/x" becomes "/data/x/" and TYPE_LOG resolves to
        // "/data/x/log/".
        root = rootPath.endsWith("/") ? rootPath : rootPath + "/";
    }

    // 目录不存在时创建
    public static String getDirectoryByDirType(StorageType type) {
        File dir = new File(root + type.getStoragePath());
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
