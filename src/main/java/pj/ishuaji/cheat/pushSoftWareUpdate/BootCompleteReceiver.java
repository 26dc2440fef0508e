package pj.ishuaji.cheat.pushSoftWareUpdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pj.ishuaji.cheat.pushMessage.AlarmPushMessageReceiver;

/**
 * Alarms do not survive a reboot, so both schedules are set again here.
 */
public class BootCompleteReceiver extends BroadcastReceiver {
    public static void scheduleUpdateAlarm(Context paramContext) {
        long l = System.currentTimeMillis();
        AlarmManager localAlarmManager = (AlarmManager) paramContext
                .getSystemService("alarm");
        Intent localIntent = new Intent("pj.ishuaji.cheat.AlarmSoftUpdate");
        PendingIntent localPendingIntent = PendingIntent.getBroadcast(
                paramContext, 0, localIntent, 268435456);
        // Type 0 is RTC_WAKEUP. The first check fires at once, then every 86,400,000 ms (24
        // hours).
        localAlarmManager.setRepeating(0, l, 86400000L, localPendingIntent);
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        scheduleUpdateAlarm(paramContext);
        AlarmPushMessageReceiver.scheduleAlarm(paramContext);
    }
}
