/*
 * Prompts the user to turn on notifications when they are disabled for the app. The prompt appears
 * at most once every DAY days, and its positive button opens the system notification settings. The
 * last prompt time is stored in shared preferences under the key "AbNotificationsUtils".
 */
package com.kakao.topbroker.support.utils;

import android.app.Activity;
import android.view.View;

import com.kakao.topbroker.R;
import com.kakao.utils.CheckNotifyStateUtils;
import com.dorvono.dorvono.utils.AbDateUtil;
import com.dorvono.dorvono.utils.AbSharedUtil;
import com.dorvono.rxlibui.component.dialog.MaterialDialog;

public class AbNotificationsUtils {
    /**
     * Minimum gap in days, as measured by AbDateUtil.getOffectDay, between two prompts.
     */
    private static final int DAY = 30;

    public static void showDialog(final Activity activity) {
        // The notification check runs first, so needShowDialog, which writes a timestamp, is
        // reached only when notifications are off. Both buttons dismiss the dialog.
        if (!CheckNotifyStateUtils.checkNotificationState(activity) && needShowDialog()) {
            final MaterialDialog dialog = new MaterialDialog(activity);
            dialog.setTitle(R.string.txt_notify_guide_title)
                    .setMessage(R.string.txt_notify_guide)
                    .setPositiveButton(R.string.tb_to_set, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckNotifyStateUtils.toNotificationSetting(activity);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.sys_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    // 距上次提示超过 DAY 天时才再次提示，并记录本次提示时间
    private static boolean needShowDialog() {
        // A missing key reads as 0, so on first use the offset is far above DAY and the dialog
        // shows. The timestamp is saved before the dialog appears, so a cancelled dialog still
        // starts a new 30-day wait.
        long lastTime = AbSharedUtil.getLong("AbNotificationsUtils", 0L);
        if (AbDateUtil.getOffectDay(System.currentTimeMillis(), lastTime) >= DAY) {
            AbSharedUtil.putLong("AbNotificationsUtils", System.currentTimeMillis());
            return true;
        }
        return false;
    }
}
