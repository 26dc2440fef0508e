/*
 * Runs the services that SoftApplication wires up under Robolectric. It covers image caching in
 * the tmp folder, installs with and without fast install, the reboot dialog, the self-update
 * dialog, the delete dialog and the download button's states. The ServerRule starts the local
 * store server before each test. After each test it drops the app's singletons and stops the
 * server. setUp mounts external storage and builds a plain Activity that hosts the dialogs and
 * views. Work that the app runs on its own threads is awaited through AppTestSupport.waitFor,
 * which runs the main looper between checks, and device commands are checked by reading the file
 * named by the STUBS_LOG environment variable.
 */
package framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import framework.appmanager.ApkFile;
import framework.appmanager.AppManager;
import framework.download.DownloadBean;
import framework.download.DownloadType;
import framework.download.TaskStore;
import framework.flash.RebootMode;
import framework.image.TmpFileManager;
import framework.view.dialog.DialogCallback;
import framework.view.flash.RebootDialog;
import pj.ishuaji.cheat.AppTestSupport;
import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.ServerRule;
import pj.ishuaji.cheat.data.PrefSettings;

/** The framework's services as SoftApplication wires them, against stubs/server and stubs/bin. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkJobsTest {
    /**
     * Because the rule resets the singletons after each test, every test gets services bound to
     * its own application.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    private SoftApplication app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Storage is mounted before any service writes under /sdcard.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = (SoftApplication) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Empty while the log file does not exist yet, so a contains check simply stays false until a
     * command has been logged.
     */
    private static String deviceLog() {
        return AppTestSupport.read(new File(System.getenv("STUBS_LOG")));
    }

    /**
     * Reads the content text of the notification with this id; callers wait until that
     * notification has been posted before calling it.
     */
    private String notificationText(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(shadowOf(nm).getNotification(id)).getContentText().toString();
    }

    @Test
    public void imagesAreFetchedOnceAndServedFromTheTmpFolder() throws Exception {
        TmpFileManager images = app.getTmpFileManager();
        String url = server.url("/icon/2001.png");
        // The cache file name comes from the same name generator the manager uses, so deleting it
        // makes the URL uncached.
        File cached = new File("/sdcard/ishuaji/tmp/", framework.image.NameGeneratorHolder.getInstance().generate(url));
        cached.delete();
        assertFalse(images.isCached(url));
        ImageView view = new ImageView(activity), same = new ImageView(activity);
        images.loadImage(url, view, activity, false);
        // A second request for the same URL, made while the first is still loading, must also fill
        // its own view.
        images.loadImage(url, same, activity, false); // asked again while it loads
        AppTestSupport.waitFor("the icon in both views", () -> view.getDrawable() != null && same.getDrawable() != null);
        assertTrue(images.isCached(url));
        // With the cached file gone, the next load has to go to the server again and rewrite the
        // file.
        cached.delete(); // as the settings' cache clearing does: fetched again
        ImageView later = new ImageView(activity);
        images.loadImage(url, later, activity, false);
        AppTestSupport.waitFor("the icon fetched again", () -> later.getDrawable() != null && cached.exists());
        server.stop();
        // With the server stopped, the bitmap can only come from the file written by the second
        // fetch.
        assertNotNull(images.getBitmap(url, false));
    }

    @Test
    public void fastInstallRunsPmThroughSuAndReportsTheInstall() throws Exception {
        PrefSettings.getInstance(app).setFastInstallMode(true);
        ApkFile apk = new ApkFile(77, "com.example.game", "/sdcard/ishuaji/apk/com.example.game.apk", "游戏");
        AppManager.getInstance(app).install(apk);
        AppTestSupport.waitFor("the installing notification", () -> {
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The install notification uses apk.installToken, cast to int, as its id.
            return shadowOf(nm).getNotification((int) apk.installToken) != null;
        });
        assertEquals(app.getString(R.string.notification_content_fastInstalling), notificationText((int) apk.installToken));
        // The su stub logs the pm command with the APK's file name, so the install is checked from
        // the device log.
        assertTrue(deviceLog().contains("pm install com.example.game.apk"));

        AppTestSupport.installPackage(app, "com.example.game", 1); // a package with no activities
        // Uid 10077 is mapped back to com.example.game, so the app can match the PACKAGE_ADDED
        // broadcast below to the pending install and update that same notification.
        shadowOf(app.getPackageManager()).setPackagesForUid(10077, "com.example.game");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.game")).putExtra(Intent.EXTRA_UID, 10077));
        AppTestSupport.waitFor("the installed notification",
                () -> app.getString(R.string.notification_content_fastInstall).equals(notificationText((int) apk.installToken)));
    }

    @Test
    public void withoutFastInstallTheInstallerOpens() {
        PrefSettings.getInstance(app).setFastInstallMode(false);
        AppManager.getInstance(app).install(new ApkFile(78, "com.example.soft", "/sdcard/ishuaji/apk/com.example.soft.apk", "软件"));
        // With fast install off, install starts the system installer right away, so the intent is
        // read without waiting.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("file:///sdcard/ishuaji/apk/com.example.soft.apk", installer.getDataString());
    }

    @Test
    public void rebootRunsItsScriptThroughSuAndReportsADeviceStillUp() throws Exception {
        new RebootDialog(activity, RebootMode.RECOVERY).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reboot_confirmBtn).performClick();
        // Polls for up to 20 seconds without running the main looper, waiting only for the reboot
        // script to reach the device log.
        long end = System.currentTimeMillis() + 20000;
        while (!deviceLog().contains("reboot recovery") && System.currentTimeMillis() < end)
            Thread.sleep(200);
        assertTrue(deviceLog().contains("reboot recovery"));
        // The stubbed reboot returns and the device stays up, so the app must report failure in a
        // toast.
        AppTestSupport.waitFor("the failure message", () -> app.getString(R.string.dialog_reboot_rebootFail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void selfUpdateDownloadsTheApkAndOpensIt() throws Exception {
        // Removes any earlier download so that the length checked below comes from this one.
        new File("/sdcard/ishuaji/tmp/lvdou.apk").delete();
        final boolean[] cancelled = new boolean[1];
        UpdateDialog dialog = new UpdateDialog(activity, "新版本", server.url("/app/lvdou.apk"), new DialogCallback() {
            public void onConfirm() {}
            public void onCancel() { cancelled[0] = true; }
        });
        dialog.show();
        dialog.findViewById(R.id.other_confirmBtn).performClick();
        AppTestSupport.waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("file:///sdcard/ishuaji/tmp/lvdou.apk", shadowOf(app).getNextStartedActivity().getDataString());
        // The saved file must hold all 40 * 1024 = 40960 bytes served.
        assertEquals(40 * 1024, new File("/sdcard/ishuaji/tmp/lvdou.apk").length());

        UpdateDialog later = new UpdateDialog(activity, "新版本", server.url("/app/lvdou.apk"), new DialogCallback() {
            public void onConfirm() {}
            public void onCancel() { cancelled[0] = true; }
        });
        later.show();
        // Cancel must call onCancel and start no installer, as the next two checks show.
        later.findViewById(R.id.other_cancelBtn).performClick();
        assertTrue(cancelled[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deleteDialogRemovesTheTaskAndItsFile() throws Exception {
        TaskStore store = app.getDownloadManager();
        // Waits for the store's first queries, since listAll is null until they answer.
        AppTestSupport.waitFor("the stored tasks", () -> store.listAll() != null);
        File file = new File("/sdcard/ishuaji/apk/delete-me.apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] { 1, 2, 3 });
        DownloadBean bean = new DownloadBean(5, "要删除的", "p", file.getPath(), server.url("/download?resid=5"), null, DownloadType.Soft);
        store.addTask(bean);
        DeleteDialog dialog = new DeleteDialog(activity, bean, store);
        dialog.show();
        assertEquals("确定删除“要删除的”吗？", ((TextView) dialog.findViewById(R.id.dialog_delete_contentTxt)).getText().toString());
        dialog.findViewById(R.id.dialog_delete_confirmBtn).performClick();
        // Confirming removes the task and deletes its file at once, since both are checked without
        // waiting.
        assertNull(store.find(5, DownloadType.Soft));
        assertFalse(file.exists());
    }

    @Test
    public void downloadButtonShowsItsStates() {
        DownloadButton button = new DownloadButton(activity);
        ImageView state = (ImageView) button.findViewById(R.id.view_downloadBtn_stateImg);
        button.setState(DownloadButtonState.Downloading);
        // The Downloading state shows the continue drawable, and Pause shows the pause drawable.
        assertEquals(R.drawable.view_downloadbtn_state_continue, shadowOf(state.getDrawable()).getCreatedFromResId());
        button.setState(DownloadButtonState.Pause);
        assertEquals(R.drawable.view_downloadbtn_state_pause, shadowOf(state.getDrawable()).getCreatedFromResId());
        button.setState(DownloadButtonState.Other);
        // Other hides the state image altogether.
        assertEquals(android.view.View.GONE, state.getVisibility());
        // The three-argument constructor must build the same inner views, so that setText reaches
        // the state text view.
        DownloadButton styled = new DownloadButton(activity, null, 0);
        styled.setText(R.string.app_name);
        assertEquals(activity.getString(R.string.app_name), ((TextView) styled.findViewById(R.id.view_downloadBtn_stateTxt)).getText().toString());
    }
}
