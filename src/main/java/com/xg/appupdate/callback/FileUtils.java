/*
 * Contract for producing a permission-granted URI for a file.
 */
package com.xg.appupdate.callback;

import android.net.Uri;

import java.io.File;

public interface FileUtils {
    /**
     * 获取授权后的文件URI
     */
    Uri getUri(final File file);

}
