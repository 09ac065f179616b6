/*
 * Broadcast receiver that acts on boot completion only: it resets the stored alarm flag and then
 * has ScheduleTaskReceiver schedule the alarm again.
 */
package com.kakao.topbroker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnono.main.baseplatform.util.SharedPreferencesUtils;

/**
 * 开机后重新设置每日定时任务：闹钟在重启时被系统清掉，所以先清掉"已设置"标记再设置一次。
 * 清单里默认停用，ScheduleTaskReceiver 第一次设置闹钟后才启用。
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // The reset must come before startAlarm, so that the alarm is scheduled again after
            // boot.
            SharedPreferencesUtils.getInstance().putBoolValue("SchedulerTaskAlarm", false);
            ScheduleTaskReceiver.startAlarm(context);
        }
    }
}
