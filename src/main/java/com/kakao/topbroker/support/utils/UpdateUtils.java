/*
 * Runs AppUpdate's in-app update flow for an activity and wires its callbacks: a forced-update
 * close finishes every activity tracked by KJActivityManager, download progress appears as one
 * low-importance notification that each update replaces, finishing cancels that notification, and
 * hint messages become toasts. The notification callbacks use BaseLibConfig.getContext() rather
 * than the activity.
 */
package com.kakao.topbroker.support.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kakao.topbroker.R;
import com.dorvono.dorvono.config.BaseLibConfig;
import com.dorvono.dorvono.utils.AbToast;
import com.dorvono.rxlibui.support.helper.KJActivityManager;
import com.xg.appupdate.callback.CloseApp;
import com.xg.appupdate.callback.MessageHint;
import com.xg.appupdate.callback.UpdateProcess;
import com.xg.appupdate.main.AppUpdate;

import java.io.File;

/**
 * 应用内升级工具
 */
public class UpdateUtils {
    /**
     * Used with the tag "upload" as the notification key, so each progress notify replaces the
     * previous one and cancel removes it.
     */
    private static int id = 0x9011;// 用于升级通知的id

    public static void start(Activity act, boolean force) {
        // 是否强制升级?true为强制，false为非强制
        AppUpdate appUpdate = new AppUpdate(act, force);
        // Called by AppUpdate when the app should close; finishing every activity tracked by
        // KJActivityManager ends the app's screens.
        appUpdate.setCloseApp(new CloseApp() {
            @Override
            public void closeApp() {
                //强制升级后，建议退出APP，否则APP处于禁用状态
                KJActivityManager.create().finishAllActivity();
            }
        });
        appUpdate.setUpdateProcess(new UpdateProcess() {
            @Override
            public void start(boolean isAutoUpdate, boolean isForceUpdate) {

            }

            @Override
            public void update(final int currLength, final int maxLength) {
                // 更新下载进度通知
                Context c = BaseLibConfig.getContext();
                NotificationManager mNoMgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNoMgr != null) {
                    // A finished download or an unknown max (0 or less) removes the notification,
                    // which also keeps the division below from dividing by zero.
                    if (currLength >= maxLength || maxLength <= 0) {//下载完成
                        mNoMgr.cancel("upload", id);
                    } else {
                        long max = 100;
                        // Long arithmetic avoids int overflow, since 100 times a count above about
                        // 21 million exceeds Integer.MAX_VALUE; e.g. 30,000,000 of 120,000,000
                        // gives 3,000,000,000 / 120,000,000 = 25.
                        long curr = max * currLength / maxLength;
                        Notification notification = initNotification(mNoMgr, (int) curr);
                        mNoMgr.notify("upload", id, notification);
                        VdsAgent.onNotify(mNoMgr, "upload", id, notification);
                    }
                }
            }

            @Override
            public void finish(boolean success, File newAppFile) {
                //下载结束，关闭进度通知
                Context c = BaseLibConfig.getContext();
                NotificationManager mNoMgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNoMgr != null) {
                    // Runs after both successful and failed downloads, so the progress
                    // notification is removed either way.
                    mNoMgr.cancel("upload", id);
                }
            }


        });
        appUpdate.setMessageHint(new MessageHint() {
            @Override
            public void show(String message) {
                // 提示信息以吐司显示
                AbToast.show(message);
            }
        });
        // All callbacks are set before start, so the flow has them from its first step.
        appUpdate.start();
    }

    private static Notification initNotification(NotificationManager mNoMgr, int progress) {
        Notification notification;
        // Android 8.0 and later need a channel; creating one with the same id on every progress
        // tick is allowed, as the system keeps the existing channel and its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channelUpdate";
            String channelName = "应用升级通知";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance); //通道的重要程度
            mChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
            mNoMgr.createNotificationChannel(mChannel);
            Notification.Builder builder = new Notification.Builder(BaseLibConfig.getContext(), channelId) //必须设置channelid 否则程序崩溃
                    .setContentTitle("销冠经纪正在更新")
                    .setSmallIcon(R.drawable.ic_launcher)//必须要设置，否则通知无法显示
                    .setLargeIcon(BitmapFactory.decodeResource(BaseLibConfig.getContext().getResources(), R.drawable.ic_launcher))
                    .setAutoCancel(false);
            builder.setContentText("下载进度：" + progress + "/100");
            builder.setProgress(100,progress,false);
            notification = builder.build();
        } else {
            // Older versions have no channels, so low priority and lights-only defaults keep the
            // progress notification quiet.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseLibConfig.getContext());
            builder.setContentTitle("销冠经纪正在更新")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(BaseLibConfig.getContext().getResources(), R.drawable.ic_launcher))
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setAutoCancel(false);
            builder.setContentText("下载进度：" + progress + "/100");
            builder.setProgress(100,progress,false);
            notification = builder.build();
        }
        return notification;
    }

}
