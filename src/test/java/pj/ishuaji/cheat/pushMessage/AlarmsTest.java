/*
 * Runs the push-message and soft-update alarm receivers directly against the test server and
 * checks the notifications they post. The highest push message id seen is kept under "id" in
 * "PushSharedPreFerencesName". With that value at 1, message 1 is skipped, message 2 is shown, and
 * the value becomes 2. The soft-update receiver sets SoftApplication's pending-update count and
 * posts notification 1, and the ROM check sets the update flag and posts notification 2. Booting
 * schedules both alarms, and leaving the splash notifies the pending count.
 */
package pj.ishuaji.cheat.pushMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.ServerRule;
import pj.ishuaji.cheat.data.PrefSettings;
import pj.ishuaji.cheat.pushSoftWareUpdate.AlarmSoftUpdateReceiver;

/** The push-message and daily soft-update alarms, as their receivers handle them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private SoftApplication app;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        // Robolectric's application is the app's own SoftApplication, cast here to reach its
        // pending-update count and update flag.
        app = (SoftApplication) RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Reads the highest push id kept, or 0 when none is stored.
     */
    private static int lastId(Context c) {
        return c.getSharedPreferences("PushSharedPreFerencesName", 0).getInt("id", 0);
    }

    @Test
    public void newerPushMessagesBecomeNotificationsAndTheHighestIdIsKept() throws Exception {
        // Starting from 1 marks message 1 as already seen, and the wait for 2 shows that message 2
        // was taken and its id stored.
        app.getSharedPreferences("PushSharedPreFerencesName", 0).edit().putInt("id", 1).commit();
        new AlarmPushMessageReceiver().onReceive(app, new Intent("pj.ishuaji.cheat.pushMessage"));
        AppTestSupport.waitFor("the message", () -> lastId(app) == 2);
        assertNull(shadowOf(nm).getNotification(1)); // already seen
        assertEquals("修改器更新", shadowOf(shadowOf(nm).getNotification(2)).getContentTitle().toString());

        // turned off in the settings: nothing is asked
        nm.cancelAll();
        // The id is reset to 0 so that, if the setting were ignored, messages would be shown
        // again. An empty manager afterwards shows that nothing was fetched.
        app.getSharedPreferences("PushSharedPreFerencesName", 0).edit().putInt("id", 0).commit();
        PrefSettings.getInstance(app).setReceivePushMessage(false);
        new AlarmPushMessageReceiver().onReceive(app, new Intent("pj.ishuaji.cheat.pushMessage"));
        // The receiver works in the background, so a fixed pause gives it time before the absence
        // of notifications is checked.
        Thread.sleep(1000);
        AppTestSupport.waitFor("nothing", () -> true);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void bootSchedulesBothAlarms() {
        // idle runs the boot receiver on the main looper before the scheduled alarms are read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        java.util.List<String> actions = new java.util.ArrayList<String>();
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        // The order is asserted too: the soft-update alarm comes first, then push.
        assertEquals(java.util.Arrays.asList("pj.ishuaji.cheat.AlarmSoftUpdate", "pj.ishuaji.cheat.pushMessage"), actions);
    }

    @Test
    public void leavingTheSplashShowsThePendingUpdatesWhichOpenTheInstalledList() throws Exception {
        // The count of 3 must appear in the notification title through the has_softupdate format.
        app.setPendingUpdates(3);
        org.robolectric.android.controller.ActivityController<pj.ishuaji.cheat.splash.ActSplash> splash =
                org.robolectric.Robolectric.buildActivity(pj.ishuaji.cheat.splash.ActSplash.class).setup();
        // The notification is checked only after the full pause, stop and destroy sequence has
        // run.
        splash.pause().stop().destroy();
        android.app.Notification n = shadowOf(nm).getNotification(1);
        assertEquals(app.getString(R.string.has_softupdate, 3), shadowOf(n).getContentTitle().toString());
        assertEquals(pj.ishuaji.cheat.actManage.actLocalAndUpdate.ActLocalAndUpdate.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theDailyCheckUploadsInstalledAppsAndNotifiesTheUpdates() throws Exception {
        // an installed, launchable app with an older version than the catalogue's
        PackageInfo wechat = AppTestSupport.installPackage(app, "com.tencent.mm", 1);
        // Registering the app for the launcher intent makes it count among the launchable
        // installed apps.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.tencent.mm";
        launcher.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        launcher.activityInfo.applicationInfo = wechat.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);

        // The server is restarted with these properties, and the ROM assertions below expect the
        // ROM check to report an update.
        server.restart("app.properties", "verCode=1\nimportant=0\ntext=x\nromUpdate=1\nfont=0\nstartpage=0\n");
        new AlarmSoftUpdateReceiver().onReceive(app, new Intent("pj.ishuaji.cheat.AlarmSoftUpdate"));
        // The count and the notification come from background work, so both are awaited together.
        AppTestSupport.waitFor("the pending updates", () -> app.getPendingUpdates() == 1 && shadowOf(nm).getNotification(1) != null);
        assertEquals(app.getString(R.string.has_softupdate, 1), shadowOf(shadowOf(nm).getNotification(1)).getContentTitle().toString());
        // the ROM check over HTTP found an update: flagged, notified, and not asked again today
        AppTestSupport.waitFor("the ROM check", () -> app.isUpdateFlag() && shadowOf(nm).getNotification(2) != null);
        // The last ROM check is stored as today's yyyyMMdd digits read as a long, which is what
        // keeps it from running again on the same day.
        long today = Long.parseLong(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
        assertEquals(today, PrefSettings.getInstance(app).getLastRomUpdateTime());
        assertEquals(app.getString(R.string.has_romupdate), shadowOf(shadowOf(nm).getNotification(2)).getContentTitle().toString());

        // the next day, with the app updated, nothing is left to update: no notice
        nm.cancelAll();
        // After reinstalling at version 2, the app is expected to count as up to date, so the
        // count and the flag must both fall back.
        AppTestSupport.installPackage(app, "com.tencent.mm", 2);
        new AlarmSoftUpdateReceiver().onReceive(app, new Intent("pj.ishuaji.cheat.AlarmSoftUpdate"));
        AppTestSupport.waitFor("the second check", () -> app.getPendingUpdates() == 0 && !app.isUpdateFlag());
        assertEquals(0, shadowOf(nm).size());
    }
}
