package com.kakao.topbroker.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily dwell-time report alarm: set once, and set again after a reboot clears it. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportAlarmTest {

    @Test
    public void alarmIsSetOnceAndRestoredAfterBoot() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarmManager);
        ComponentName boot = new ComponentName(app, BootReceiver.class);
        // the flag lives in a preferences singleton that outlives each test's app: a test that opened the home page set it
        com.telnono.main.baseplatform.util.SharedPreferencesUtils.getInstance().putBoolValue("SchedulerTaskAlarm", false);

        ScheduleTaskReceiver.startAlarm(app);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowAlarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(boot));

        // a second start does nothing while the alarm is recorded as set (checked with the alarm removed)
        alarmManager.cancel(alarm.operation);
        ScheduleTaskReceiver.startAlarm(app);
        assertNull(shadowAlarms.peekNextScheduledAlarm());

        // the reboot dropped the alarm: the boot broadcast sets it again
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowAlarms.peekNextScheduledAlarm());
    }
}
