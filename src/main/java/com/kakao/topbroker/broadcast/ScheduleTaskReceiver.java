/*
 * Schedules a daily wakeful alarm whose broadcast starts DwellTimeReportService. startAlarm sets
 * the alarm for 02:mm:ss, where the minute and second are drawn at random once and then persisted.
 * It also enables BootReceiver and stores a flag, so later calls return early. When the alarm
 * fires, onReceive starts the service with startWakefulService so the device stays awake while it
 * starts.
 */
package com.kakao.topbroker.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kakao.club.service.DwellTimeReportService;
import com.telnono.main.baseplatform.util.SharedPreferencesUtils;

import java.util.Calendar;
import java.util.Random;

public class ScheduleTaskReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        Intent service=new Intent(context, DwellTimeReportService.class);
        startWakefulService(context, service);
    }

    public static void startAlarm(Context context){
        // The "SchedulerTaskAlarm" flag is written only after a successful registration, so the
        // alarm is set once for as long as the stored preferences last.
        boolean alarmed=SharedPreferencesUtils.getInstance().getBoolValue("SchedulerTaskAlarm",false);
        if (alarmed){
            return;
        }
        AlarmManager alarmManager= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent=new Intent(context,ScheduleTaskReceiver.class);
        VdsAgent.onPendingIntentGetBroadcastBefore(context,1000,intent,0);
        // Request code 1000 with flags 0 identifies this PendingIntent, and the VdsAgent calls
        // around it repeat the same arguments.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(context,1000,intent,0);
        VdsAgent.onPendingIntentGetBroadcastAfter(context,1000,intent,0,pendingIntent);

        Calendar calendar = Calendar.getInstance();
        Calendar calendarNow = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY,2);
        calendar.set(Calendar.MINUTE,getMinute());
        calendar.set(Calendar.SECOND,getSecond());

        // If today's slot has already passed, the alarm moves to the next day. Example: at 03:10
        // with a slot of 02:07:30, the first alarm fires tomorrow at 02:07:30.
        if (calendarNow.getTimeInMillis()>calendar.getTimeInMillis()){
            int currDay=calendar.get(Calendar.DAY_OF_YEAR);
            calendar.set(Calendar.DAY_OF_YEAR,++currDay);
        }

        // An inexact repeating alarm lets the system batch the wakeup, so it fires near the chosen
        // time each day rather than exactly at it.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY,pendingIntent);
        ComponentName receiverComponent = new ComponentName(
                context, BootReceiver.class);
        PackageManager pManager = context.getPackageManager();
        // The boot receiver component is enabled without killing the running app.
        pManager.setComponentEnabledSetting(receiverComponent,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        SharedPreferencesUtils.getInstance().putBoolValue("SchedulerTaskAlarm",true);
    }

    private static int getMinute(){
        // -1 marks "not yet chosen". The minute is drawn from 0..13 on first use, then stored, so
        // every later call returns the same value.
        int minute=SharedPreferencesUtils.getInstance().getIntValue("schedulerMinute",-1);
        if (minute<0){
            minute=new Random().nextInt(14);
            SharedPreferencesUtils.getInstance().putIntValue("schedulerMinute",minute);
        }
        return minute;
    }

    private static int getSecond(){
        // Same scheme as the minute, but the second is drawn from 0..58.
        int second=SharedPreferencesUtils.getInstance().getIntValue("schedulerSecond",-1);
        if (second<0){
            second=new Random().nextInt(59);
            SharedPreferencesUtils.getInstance().putIntValue("schedulerSecond",second);
        }
        return second;
    }

}
