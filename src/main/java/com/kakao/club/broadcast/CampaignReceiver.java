/*
 * Schedules and delivers campaign state changes. setAlarm walks every effective time window of
 * each campaign config, turns its entrance and flicker times into offsets from the server clock,
 * and registers elapsed-realtime alarms back to this receiver for each future boundary. It also
 * broadcasts the window's current state at once. When an alarm fires, onReceive rebuilds a
 * CampaignInfo from the intent extras and broadcasts it the same way. Each broadcast goes through
 * TViewWatcher with command and code 512: state 2 inside the flicker window, 1 inside the entrance
 * window and 0 otherwise.
 */
package com.kakao.club.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kakao.club.util.StringUtil;
import com.kakao.club.vo.campaign.CampaignConfig;
import com.kakao.club.vo.campaign.CampaignInfo;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.dorvono.dorvono.component.eventbus.TViewWatcher;
import com.telnono.main.baseplatform.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description:活动相关
 */
public class CampaignReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // An intent without a state extra is treated as state 0, the same as an ended campaign.
        int state = intent.getIntExtra("state", 0);
        CampaignInfo campaignInfo = new CampaignInfo();
        campaignInfo.state = state;
        campaignInfo.campaignId = intent.getStringExtra("campaignId");
        campaignInfo.campaignType = intent.getStringExtra("campaignType");
        campaignInfo.secret = intent.getStringExtra("secret");

        setNotifyByType(campaignInfo);
    }

    public static void setAlarm(Context context, List<CampaignConfig> campaignInfos) {
        // A null or empty list schedules nothing and sends no notification.
        if (!StringUtil.isListNoNull(campaignInfos)) {
            return;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        for (int i = 0; i < campaignInfos.size(); i++) {
            CampaignConfig item = campaignInfos.get(i);
            if (item == null) {
                continue;
            }
            for (int j = 0; j < item.effectiveTimes.size(); j++) {
                String serverTime = item.effectiveTimes.get(j).serverTime;
                String startTimeStr = item.effectiveTimes.get(j).entranceStartTime;
                String endTimeStr = item.effectiveTimes.get(j).entranceEndTime;
                String flickerStartStr = item.effectiveTimes.get(j).flickerStartTime;
                String flickerEndStr = item.effectiveTimes.get(j).flickerEndTime;
                Date serverDate = null;
                // Without a server time, the device clock is the reference for all offsets.
                if (serverTime == null) {
                    serverDate = new Date(System.currentTimeMillis());
                } else {
                    serverDate = TimeUtils.getDate(serverTime,
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));
                }
                Date startDate = TimeUtils.getDate(startTimeStr,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));
                Date endDate = TimeUtils.getDate(endTimeStr,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));
                Date flickerStartDate = TimeUtils.getDate(flickerStartStr,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));
                Date flickerEndDate = TimeUtils.getDate(flickerEndStr,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));

                // A window whose entrance start or end does not parse is skipped entirely. Flicker
                // times are optional.
                if (startDate == null || endDate == null) {
                    continue;
                }

                // A window that has already ended schedules no alarms and sends no state.
                if (serverDate.after(endDate)) {
                    continue;
                }

                // The offset is measured from server time, so a wrong device clock does not shift
                // the alarms. The offset is negative once the window has started, and
                // setAlarmByType then drops that alarm.
                long startTime = startDate.getTime() - serverDate.getTime();
                // The base request code is i * 100 + j * 10. Start adds 0, flicker start 2,
                // flicker end 3 and end 5, so config 1, window 2 uses 120, 122, 123 and 125.
                // Distinct codes keep one window's PendingIntents from replacing each other.
                int code = i * 100 + j * 10;
                setAlarmByType(context, alarmManager, startTime, item,
                        1, code);

                // Flicker alarms are scheduled only when both flicker times parse.
                if (flickerStartDate != null && flickerEndDate != null) {
                    long flickerStart = flickerStartDate.getTime() - serverDate.getTime();
                    setAlarmByType(context, alarmManager, flickerStart, item,
                            2, code + 2);

                    long flickerEnd = flickerEndDate.getTime() - serverDate.getTime();
                    // The end of flicker returns the state to 1, because the entrance window is
                    // still open.
                    setAlarmByType(context, alarmManager, flickerEnd, item,
                            1, code + 3);
                }

                long endTime = endDate.getTime() - serverDate.getTime();
                setAlarmByType(context, alarmManager, endTime, item,
                        0, code + 5);

                // The flicker window is checked before the entrance window. Each window counts as
                // current when server time is strictly after its start and at or before its end.
                if (flickerStartDate != null && flickerEndDate != null
                        && serverDate.compareTo(flickerStartDate) > 0 && serverDate.compareTo(flickerEndDate) <= 0) {
                    setNotifyByType(2, item);
                } else if (serverDate.compareTo(startDate) > 0 && serverDate.compareTo(endDate) <= 0) {
                    setNotifyByType(1, item);
                } else {
                    setNotifyByType(0, item);
                }
            }

        }
    }

    private static void setAlarmByType(Context context, AlarmManager alarmManager, long milliseconds,
                                       CampaignConfig campaignInfo, int type, int requestCode) {
        // A zero or negative offset means the boundary has already passed, so only future
        // boundaries get alarms.
        if (milliseconds <= 0) {
            return;
        }
        // The elapsedRealtime base matches the ELAPSED_REALTIME alarm type. That type does not
        // wake a sleeping device, so the alarm is delivered when the device next wakes.
        long triggerTIme = SystemClock.elapsedRealtime() + milliseconds;
        Intent alarm = new Intent(context, CampaignReceiver.class);
        alarm.putExtra("campaignId", campaignInfo.campaignId);
        alarm.putExtra("campaignType", campaignInfo.campaignType);
        alarm.putExtra("secret", campaignInfo.secret);
        alarm.putExtra("state", type);
        VdsAgent.onPendingIntentGetBroadcastBefore(context, requestCode, alarm, 0);
        // With flags 0, an existing matching PendingIntent for this request code is returned as it
        // is, keeping the extras it was created with. The set call then replaces that
        // PendingIntent's earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarm, 0);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, requestCode, alarm, 0, pendingIntent);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, triggerTIme, pendingIntent);
    }

    /**
     * Used by onReceive to broadcast the info already rebuilt from the alarm's extras.
     */
    private static void setNotifyByType(CampaignInfo item) {
        BaseResponse response = new BaseResponse();
        response.setCmd(512);
        response.setCode(512);
        response.setData(item);
        TViewWatcher.newInstance().notifyAll(response);
    }

    /**
     * Builds a CampaignInfo from the config, so setAlarm can send the current state without
     * waiting for an alarm.
     */
    private static void setNotifyByType(int type, CampaignConfig campaignInfo) {
        CampaignInfo item = new CampaignInfo();
        item.campaignId = campaignInfo.campaignId;
        item.campaignType = campaignInfo.campaignType;
        item.secret = campaignInfo.secret;
        item.state = type;

        BaseResponse response = new BaseResponse();
        response.setCmd(512);
        response.setCode(512);
        response.setData(item);
        TViewWatcher.newInstance().notifyAll(response);
    }
}
