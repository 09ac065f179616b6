/*
 * Small file helpers for the cache: write a string or a stream to a path, read a file or stream as
 * a string, and delete a file or a whole directory tree. IO errors are printed and turned into a
 * null, false or do-nothing result instead of being thrown.
 */
package com.alvevan.webviewcache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * @param path：文件路径
     * @param str   字符串
     * @description:保存文件
     */
    public static void saveStringToFile(String path, String str) {
        // Overwrites any existing content, and the text is encoded with the platform default
        // charset.
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] writeBytes = str.getBytes();
                fos.write(writeBytes);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates missing parent directories before the file. A null stream writes nothing and still
     * returns true, so false means only that an IO error happened.
     */
    public static boolean saveInputStream2File(String path, InputStream is) {
        FileOutputStream fos = null;
        try {
            if (is != null) {
                File file = new File(path);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                byte[] b = new byte[1024];
                int i = 0;
                while ((i = is.read(b)) != -1) {
                    fos.write(b, 0, i);
                }
            }
            if (fos != null) {
                fos.flush();
                fos.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
    }

    /**
     * @param filePath：文件路径
     * @description:读取文本文件
     */
    public static String getStringFromFile(String filePath) {
        // Returns null when the file is missing or a read fails. The stream is closed here even if
        // reading throws.
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            FileInputStream fis = new FileInputStream(file);
            try {
                return getStringFromInputStream(fis);
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param is：输入流
     * @description: 通过输入流读取文本文件
     */
    public static String getStringFromInputStream(InputStream is) {
        // Reads to the end of the stream but does not close it, leaving that to the caller.
        // Decodes with the platform default charset.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param file
     * @description:删除文件
     */
    public static void deleteFile(File file) {
        // Children are deleted first because File.delete cannot remove a directory that still has
        // entries.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }
}
