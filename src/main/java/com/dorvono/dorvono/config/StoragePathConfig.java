/*
 * Supplies two directory paths: the system album image path obtained from StorageUtil, and a
 * tmp_pic folder in the app cache.
 */
package com.dorvono.dorvono.config;

import com.telnono.main.baseplatform.util.storage.StorageUtil;

import java.io.File;

/**
 * 基础库使用的存储目录
 */
public class StoragePathConfig {

    /**
     * 系统相册下的应用图片目录（以 / 结尾）
     */
    public static String getSystemImagePath() {
        return StorageUtil.getSystemImagePath();
    }

    /**
     * 临时图片目录（应用缓存下，不存在时创建，不以 / 结尾）
     */
    public static String getTmpPicDir() {
        // Depends on BaseLibConfig.init having set the Application context; the folder is created
        // again if it has been deleted.
        File dir = new File(BaseLibConfig.getContext().getCacheDir(), "tmp_pic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
