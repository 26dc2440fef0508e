package pj.ishuaji.cheat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

/**
 * Waits, in real time, for the app's worker threads while the main looper runs their posts.
 */
public final class AppTestSupport {
    public interface Condition {
        boolean holds();
    }

    private static final String[] SINGLETONS = { "pj.ishuaji.cheat.data.PrefSettings", "pj.ishuaji.cheat.data.ScreenInfo",
            "framework.download2.HttpClientImpl", "framework.notification.SystemNotifier", "framework.image.TmpFileManager",
            "framework.image.DeviceInit", "framework.session.SessionManagerImpl", "framework.storage.AsyncDownloadStore",
            "framework.appmanager.AppManager", "framework.download.DownloadManager" };

    /**
     * Drops the app's singletons, which hold the application of the test that made them; call it
     * after each test of a class with several, before the next application is made.
     */
    public static void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            java.lang.reflect.Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        java.lang.reflect.Field rootChecked = Class.forName("framework.appmanager.AppManager").getDeclaredField("initialized");
        rootChecked.setAccessible(true);
        rootChecked.set(null, false);
    }

    /**
     * The app with its SD card mounted, fast install off and its download store loaded, as the
     * download tests start from.
     */
    public static pj.ishuaji.cheat.SoftApplication downloadReady() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        final pj.ishuaji.cheat.SoftApplication app = (pj.ishuaji.cheat.SoftApplication) org.robolectric.RuntimeEnvironment.getApplication();
        pj.ishuaji.cheat.data.PrefSettings.getInstance(app).setFastInstallMode(false);
        final framework.download.TaskStore store = app.getDownloadManager();
        // the store's lists exist once its first queries have answered
        waitFor("the stored tasks", () -> {
            try {
                return store.listAll() != null && store.listCompleted() != null;
            } catch (NullPointerException notYet) {
                return false;
            }
        });
        return app;
    }

    /** Installs a package as the device has it: its APK under /data/app. */
    public static android.content.pm.PackageInfo installPackage(android.content.Context context, String packageName, int versionCode) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = versionCode + ".0";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "-1.apk";
        shadowOf(context.getPackageManager()).installPackage(info);
        return info;
    }

    /** A file's text, empty while it does not exist. */
    public static String read(java.io.File f) {
        try {
            return f.exists() ? new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8") : "";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 30 seconds. */
    public static void waitFor(String what, Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.holds())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    /** The next activity that the given activity started, waiting for it. */
    public static Intent nextStarted(final Activity activity) throws InterruptedException {
        final Intent[] found = new Intent[1];
        waitFor("an activity to start", () -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }
}
