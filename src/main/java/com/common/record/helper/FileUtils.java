/*
 * Returns the voice recording directory on external storage and creates it on first use.
 */
package com.common.record.helper;

import android.os.Environment;

import java.io.File;

/**
 * 录音文件目录
 */
public class FileUtils {

    /**
     * 语音文件目录（以 / 结尾），不存在时创建
     */
    public static String getVoiceStr() {
        File dir = new File(Environment.getExternalStorageDirectory(), "xnm/voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}
