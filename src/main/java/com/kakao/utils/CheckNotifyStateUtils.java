/*
 * Checks whether this app may post notifications and opens the system settings page where the user
 * can change that.
 */
package com.kakao.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限
 */
public class CheckNotifyStateUtils {

    /**
     * 本应用的通知是否打开
     */
    public static boolean checkNotificationState(Activity activity) {
        // Reports only the app-wide switch, not individual notification channels.
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置页
     */
    public static void toNotificationSetting(Activity activity) {
        Intent intent = new Intent();
        // API 26 and up have a page just for this app's notification settings, keyed by the
        // package extra; older versions open the app details page through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
