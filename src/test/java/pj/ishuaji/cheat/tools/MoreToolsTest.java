package pj.ishuaji.cheat.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.ServerRule;
import pj.ishuaji.cheat.softmove.ActMove2sdcard;
import pj.ishuaji.cheat.softmove.ActMove2system;
import pj.ishuaji.cheat.softmove.ActSoftMove;
import pj.ishuaji.cheat.tools.webViewBBS.ActWebViewBBS;

/** The forum page, moving apps to the SD card, and the flash result after a reboot. */
@RunWith(RobolectricTestRunner.class)
public class MoreToolsTest {
    @Rule
    public final ServerRule server = new ServerRule();


    @Test
    public void theForumShowsItsSplashThenLoadsAndClosesOnBackOrError() throws Exception {
        ActWebViewBBS bbs = Robolectric.buildActivity(ActWebViewBBS.class).setup().get();
        java.lang.reflect.Field appView = org.apache.cordova.DroidGap.class.getDeclaredField("appView");
        appView.setAccessible(true);
        WebView web = (WebView) appView.get(bbs);
        assertEquals(null, shadowOf(web).getLastLoadedUrl()); // the splash shows first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("https://forum.bbs.example/?t=2", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getDownloadListener().onDownloadStart("https://forum.bbs.example/a.apk", "ua", "", "application/octet-stream", 10);
        assertEquals("https://forum.bbs.example/a.apk", shadowOf(bbs).getNextStartedActivity().getDataString());
        bbs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(bbs.isFinishing());

        ActWebViewBBS failing = Robolectric.buildActivity(ActWebViewBBS.class).setup().get();
        failing.onReceivedError(-2, "网络不可用", "https://forum.bbs.example/?t=2");
        assertTrue(failing.isFinishing());
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void movingAppsChecksInOrderThenRunsTheMoveAsRoot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.bigsgame";
        game.versionName = "1.0";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.sourceDir = "/data/app/com.example.bigsgame-1.apk";
        shadowOf(app.getPackageManager()).installPackage(game);
        File apk = new File("/data/app/com.example.bigsgame-1.apk"); // the device's copy of the app
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] { 'P', 'K' });
        apk.deleteOnExit();

        ActSoftMove move = Robolectric.buildActivity(ActSoftMove.class).setup().get();
        // the SD card is checked first: Robolectric's card is removed
        move.findViewById(R.id.move2sdcard).performClick();
        assertEquals(move.getString(R.string.actmove2sdcard_checksdcard), ShadowToast.getTextOfLatestToast());
        // then whether there is internal storage apart from the card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        move.findViewById(R.id.move2sdcard).performClick();
        assertEquals(move.getString(R.string.act_softmove_extrestorage), ShadowToast.getTextOfLatestToast());
        // then the selection
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1500, 1500);
        ShadowStatFs.registerStats("/sdcard", 2000, 1500, 1500);
        move.findViewById(R.id.move2sdcard).performClick();
        assertEquals(move.getString(R.string.act_softmove_noselected), ShadowToast.getTextOfLatestToast());

        move.findViewById(R.id.systembutton).performClick(); // select all
        move.findViewById(R.id.move2sdcard).performClick();
        Intent moving = shadowOf(move).getNextStartedActivity();
        assertEquals(ActMove2sdcard.class.getName(), moving.getComponent().getClassName());
        ActMove2sdcard progress = Robolectric.buildActivity(ActMove2sdcard.class, moving).setup().get();
        // pm install -s puts the app under /mnt/asec, where the move looks for it
        AppTestSupport.waitFor("the move's end", () -> progress.getString(R.string.actmove2sdcard_movedtotal, "1")
                .equals(((TextView) progress.findViewById(R.id.act_softmove_backupCountTxt)).getText().toString()));
        assertTrue(new File("/mnt/asec/com.example.bigsgame-1/pkg.apk").exists());
    }

    @Test
    public void movingAppsBackFromTheCardGoesThroughItsTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.sdgame";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.flags = ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        shadowOf(app.getPackageManager()).installPackage(game);
        File apk = new File("/mnt/asec/com.example.sdgame-1/pkg.apk"); // the device's copy on the card
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] { 'P', 'K' });
        File moved = new File("/data/app/com.example.sdgame-1.apk");
        moved.delete();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1500, 1500);

        ActSoftMove move = Robolectric.buildActivity(ActSoftMove.class).setup().get();
        move.findViewById(R.id.act_softmove_sdcardsoft).performClick();
        assertTrue(move.findViewById(R.id.move2sys).isShown());
        move.findViewById(R.id.sdcardbutton).performClick(); // select all
        move.findViewById(R.id.move2sys).performClick();
        Intent moving = shadowOf(move).getNextStartedActivity();
        assertEquals(ActMove2system.class.getName(), moving.getComponent().getClassName());
        ActMove2system progress = Robolectric.buildActivity(ActMove2system.class, moving).setup().get();
        AppTestSupport.waitFor("the move's end", () -> progress.getString(R.string.actmove2system_movedtotal, "1")
                .equals(((TextView) progress.findViewById(R.id.act_softmove_backupCountTxt)).getText().toString()));
        assertTrue(moved.exists());
        assertFalse(apk.exists());
        moved.delete();
    }

    @Test
    public void aFinishedFlashIsNotifiedAfterTheRebootAndReportedOnceTheNetworkIsBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new File("/sdcard/ishuaji/tmp/flashFlag2").delete();
        new File("/sdcard/ishuaji/.public").mkdirs();
        Files.write(new File("/sdcard/ishuaji/.public/.flashFlag").toPath(), "0".getBytes()); // FLASH_ONLINE
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // the device boots with no network
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.flashNotificationTitle), shadowOf(shadowOf(nm).getNotification(5678)).getContentTitle().toString());
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        File posted = new File(server.data(), "posted.log");
        AppTestSupport.waitFor("the report", () -> AppTestSupport.read(posted).contains("stat 200"));
    }
}
