/*
 * Re-arms two repeating alarms: the daily software update check and the three-hour push message
 * poll. scheduleUpdateAlarm can also be called on its own. onReceive runs both schedulers for
 * every broadcast it gets, without checking the action.
 */
package pj.ishuaji.cheat.pushSoftWareUpdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pj.ishuaji.cheat.pushMessage.AlarmPushMessageReceiver;

public class BootCompleteReceiver extends BroadcastReceiver {
    public static void scheduleUpdateAlarm(Context context) {
        long now = System.currentTimeMillis();
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService("alarm");
        Intent intent = new Intent("pj.ishuaji.cheat.AlarmSoftUpdate");
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this action, so calling this
        // again does not keep the old PendingIntent alive.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The first check fires at once, then every day.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, now, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        scheduleUpdateAlarm(context);
        AlarmPushMessageReceiver.scheduleAlarm(context);
    }
}
