/*
 * Writes and copies files into a picture folder on external storage, and deletes single files or
 * whole trees. getDir builds the folder path and creates missing directories; the save methods
 * then open streams into it. Every stream is handed to close in a finally block, so a failed write
 * still releases it. Both save methods report success as the absolute path and failure as null.
 */
package com.telnono.main.baseplatform.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：图片文件存放在 SD 卡 xnm/picture/ 下的子目录
 */
public class FileUtil {
    /** 分享默认图标的本地路径 */
    public static String iconUrl;

    /**
     * A null or empty dirName yields the picture folder itself. The result of mkdirs is not
     * checked here, so a failure surfaces as an IOException when the file is opened.
     */
    private static File getDir(String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "xnm"
                + File.separator + "picture" + (TextUtils.isEmpty(dirName) ? "" : File.separator + dirName));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 字节写入 dirName/fileName，返回文件路径，失败为 null
     */
    public static String saveFileToSDCard(String dirName, String fileName, byte[] data) {
        if (data == null) {
            return null;
        }
        // An existing file with the same name is overwritten, because FileOutputStream truncates
        // by default.
        File file = new File(getDir(dirName), fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("FileUtil", "saveFileToSDCard: " + e.getMessage());
            return null;
        } finally {
            close(out);
        }
    }

    /**
     * 复制文件 srcPath 到 dirName/fileName，返回新文件路径，失败为 null
     */
    public static String saveFile(String dirName, String fileName, String srcPath) {
        File file = new File(getDir(dirName), fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks. read returns -1 only at end of stream, and only len bytes are
            // written each time because a chunk may be shorter than the buffer.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("FileUtil", "saveFile: " + e.getMessage());
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 删除文件或目录（含目录下全部内容）
     */
    public static void RecursionDeleteFile(String path) {
        if (path == null) {
            return;
        }
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // Children are deleted before the directory itself because File.delete removes only empty
        // directories. listFiles returns null when the directory cannot be listed, so the loop is
        // skipped.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // Runs for plain files and for directories once they are emptied. A path that does not
        // exist passes through without an exception.
        file.delete();
    }

    /**
     * Accepts any Closeable so input and output streams share one helper. Close errors are
     * swallowed so they neither replace the caller's return value nor hide the original exception.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
