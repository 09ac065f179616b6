package com.xg.appupdate.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.xg.appupdate.enums.UpdateEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 更新模块的环境设置与工具方法
 */
public class UpdateService {

    /** 渠道号与更新 key 在 manifest 的 application meta-data 中配置 */
    public static final String META_CHANNEL_CODE = "UPDATE_CHANNEL_CODE";
    public static final String META_UPDATE_KEY = "UPDATE_APP_KEY";

    /** 网络类型: 无网络, 移动网络, WIFI */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;

    public static UpdateEnv sCurrentEnv = UpdateEnv.TEST;
    static boolean sShowLog = true;

    public static void setEnv(UpdateEnv env) {
        sCurrentEnv = env;
    }

    public static void showLog(boolean show) {
        sShowLog = show;
    }

    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String getVersionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getChannelCode(Activity activity) {
        return getMetaData(activity, META_CHANNEL_CODE);
    }

    public static String getUpdateKey(Activity activity) {
        return getMetaData(activity, META_UPDATE_KEY);
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 安装包的下载目录
     */
    public static String getCachePath(Activity activity) {
        return new File(activity.getCacheDir(), "apk").getAbsolutePath();
    }

    /**
     * 文件的 MD5(小写十六进制) 与给出的一致
     */
    public static boolean verifyApk(File file, String md5) {
        if (file == null || !file.isFile() || isNull(md5)) {
            return false;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            in.close();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            LogUtil.e("UpdateService", "verifyApk", e);
            return false;
        }
    }

    public static int getNetworkType(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * 调起系统安装界面(7.0 起经应用的 FileProvider 授权)
     */
    public static void installApk(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
