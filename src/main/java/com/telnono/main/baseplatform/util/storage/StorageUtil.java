/*
 * Decides where files may be read or written on external storage, delegating path lookup and
 * free-space queries to the XGExternalStorage singleton. Write and download paths are first
 * checked for enough free space against the StorageType's minimum, then the parent directory is
 * created. They come back as null when storage is missing, space is short, or no path is known.
 */
package com.telnono.main.baseplatform.util.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 存储工具
 *
 */
public class StorageUtil {

    public static final long K = 1024;
    /**
     * 1024 * 1024 bytes, so the thresholds below are binary megabytes: 100 * M is 104,857,600
     * bytes.
     */
    public static final long M = 1024 * K;

    /**
     * 剩余空间阈值,为100MB
     */
    private static final long THRESHOLD_WARNING_SPACE = 100 * M;

    /**
     * 最小剩余空间阈值,为20MB
     */
    public static final long THRESHOLD_MIN_SPCAE = 20 * M;

    public static void onMount(boolean isMount) {
        // The isMount flag is not passed on; the singleton is told only that the storage state
        // changed.
        XGExternalStorage.getInstance().onExternalStorageStateChange();
    }

    /**
     * 获取系統相机图片目录
     *
     * @return
     */
    public static String getSystemImagePath() {
        // SDK levels above 7 use the public Pictures directory, and older ones use DCIM; both get
        // the "/xiaoguan/" subfolder.
        if (Build.VERSION.SDK_INT > 7) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/xiaoguan/";

        }

        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/xiaoguan/";

    }

    /**
     * 路径中是否包含图片扩展名
     *
     * @param filePath
     * @return
     */
    public static boolean isInvalidPictureFile(String filePath) {
        // The match is a case-insensitive substring search anywhere in the path, not a suffix
        // check, so "/jpgs/a.txt" also returns true. A null path throws.
        return (filePath.toLowerCase().contains("jpg") || filePath.toLowerCase().contains("jpeg")
                || filePath.toLowerCase().contains("png") || filePath.toLowerCase().contains("bmp") || filePath.toLowerCase().contains("gif"));
    }

    /**
     * 获取写入文件的路径
     *
     * @param ctx
     * @param fullFileName
     * @return
     */
    public static String getWritePath(Context ctx, String fullFileName, StorageType storageType) {
        // The Context form passes isDownloadFile as true, while the form without a Context passes
        // false.
        return getWritePath(ctx, fullFileName, storageType, true);
    }

    /**
     * 获取写入文件的路径
     *
     * @param fullFileName
     * @return
     */
    public static String getWritePath(String fullFileName, StorageType storageType) {
        return getWritePath(null, fullFileName, storageType, false);
    }

    /**
     * 获取下载文件的路径
     *
     * @param fullFileName
     * @return
     */
    public static String getDownloadPath(String fullFileName, StorageType storageType) {
        return getWritePath(null, fullFileName, storageType, true);
    }

    /**
     * 获取写入文件的路径
     *
     * @return
     */
    private static String getWritePath(Context context, String fullFileName, StorageType storageType, boolean isDownloadFile) {
        // The space check comes before path lookup, so a full or missing volume returns null
        // without asking for a path.
        if (!hasEnoughSpaceForWrite(context, storageType, isDownloadFile)) {
            return null;
        }

        String filePath = XGExternalStorage.getInstance().getWritePath(fullFileName, storageType);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        File fileDir = file.getParentFile();
        if (fileDir != null && !fileDir.exists()) {
            // Creates any missing parent folders so the caller can open the file at once.
            fileDir.mkdirs();
        }
        return filePath;
    }

    /**
     * 获取读取文件路径
     *
     * @return
     */
    public static String getReadPath(String fileName, StorageType storageType) {
        return XGExternalStorage.getInstance().getReadPath(fileName, storageType);
    }

    /**
     * 获取读取文件夹
     *
     * @return
     */
    public static String getReadDir(String fileName, StorageType storageType) {
        return XGExternalStorage.getInstance().getReadDir(fileName, storageType);
    }

    /**
     * 是否有足够空间写入内存
     *
     * @return 写入空间充足，可以进行写入操作。
     */
    public static boolean hasEnoughSpaceForWrite(Context context, StorageType storageType, boolean isDownloadFile) {

        //判断SDCard是否存在
        if (!XGExternalStorage.getInstance().isExternalStorageExist()) {
            // SDCard不存在，阻止写入操作
            return false;
        }

        // Only two conditions can return false: no external storage, or less free space than the
        // StorageType minimum. The warning threshold branches below all fall through to true.
        long availableSize = XGExternalStorage.getInstance().getAvailableExternalSize();

        if (availableSize < storageType.getStorageMinSize()) {
            return false;
        }

        if (availableSize < THRESHOLD_WARNING_SPACE) {
            // SDCard剩余空间低于阈值,仍可进行写入操作
        } else if (availableSize == THRESHOLD_WARNING_SPACE) {
            //SDCard剩余空间刚好等于阈值,可以进行写入操作
        } else {
            // SDCard空间足够，可以进行写入操作
        }
        return true;
    }

    /**
     * 可用空间
     *
     * @return
     */
    public static long getAvailableExternalSize() {
        return XGExternalStorage.getInstance().getAvailableExternalSize();
    }

    /**
     * 判断SDCard是否已经存在
     *
     * @return
     */
    public static boolean isExternalStorageExist() {
        return XGExternalStorage.getInstance().isExternalStorageExist();
    }
}
