/*
 * Singleton, bound to the application context, that lists user apps, installs APKs and moves apps
 * between internal storage and the SD card. With root and fast-install mode it installs through
 * shell commands from RootShell.getSession, queues the ApkFile in pendingInstalls and broadcasts
 * ACTION_APK_INSTALLIING. PackageChangeReceiver, registered in the constructor, then broadcasts
 * ACTION_INSTALL_CHANGE on a matching package event, while InstallTimeoutTask broadcasts
 * ACTION_APK_INSTALLFAIL if none came. Without root it opens the system installer. Moves reinstall
 * each app with pm and report progress and errors to a listener; release unregisters the receiver
 * and clears the singleton.
 */
package framework.appmanager;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import framework.image.DeviceInit;
import framework.shell.RootShell;
import framework.shell.ShellSession;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.PrefSettings;

public final class AppManager implements AppManagerApi {

    /**
     * Apk后台安装成功后发送
     */
    public final static String ACTION_INSTALL_CHANGE = "pj.ishuaji.cheat.install.apk_change";
    /**
     * Apk正在后台安装
     */
    public final static String ACTION_APK_INSTALLIING = "pj.ishuaji.cheat.install.apk_installing";
    /**
     * Apk安装失败
     */
    public final static String ACTION_APK_INSTALLFAIL = "pj.ishuaji.cheat.install.apk_installFail";

    private static AppManager instance;

    /**
     * The root decision used by install is made on the first install call and cached for the
     * process; release does not reset it, so later changes to the fast-install setting have no
     * effect.
     */
    private static boolean initialized = false;
    private static boolean rooted = false;

    final SoftApplication app;
    /**
     * ApkFile entries queued by installWithShell and scanned by PackageChangeReceiver; entries are
     * never removed here.
     */
    List pendingInstalls = new LinkedList();
    private BroadcastReceiver receiver;

    private AppManager(Context context) {
        // The application context must be a SoftApplication or the cast throws ClassCastException.
        app = (SoftApplication) context.getApplicationContext();
        receiver = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry package: URIs, and a filter without this scheme would match
        // none of them.
        filter.addDataScheme("package");
        app.registerReceiver(receiver, filter);
    }

    /**
     * Later calls ignore their context argument and return the existing instance.
     */
    public static AppManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppManager(context);
        }
        return instance;
    }

    /**
     * 打开系统安装界面安装apk
     */
    private synchronized void startViewActivity(Context context, String apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkFile), "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a context that is not an activity, such
        // as the application context passed by install.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * 创建shell会话安装app
     */
    private synchronized boolean installWithShell(Context context, ApkFile apkFile) {
        String apkName = apkFile.packageName + ".apk";

        // Queued before the commands are sent, so the entry is already visible to
        // PackageChangeReceiver when the package-added broadcast arrives.
        pendingInstalls.add(apkFile);

        ShellSession session = RootShell.getSession(context);
        try {
            // The -k option keeps the old app's data; the APK then goes in as
            // /data/app/<package>.apk, e.g. /data/app/com.example.app.apk, and is installed by
            // that relative name after the cd.
            session.exec("pm uninstall -k " + shellQuote(apkFile.packageName) + "\n");
            session.exec("busybox cp " + shellQuote(apkFile.apkPath) + " " + shellQuote("/data/app/" + apkName) + "\n");
            session.exec("busybox chown 1000.1000 " + shellQuote("/data/app/" + apkName) + "\n");
            session.exec("busybox chmod 644 " + shellQuote("/data/app/" + apkName) + "\n");
            session.exec("cd /data/app/\n");
            session.exec("pm install " + shellQuote(apkName) + "\n");

            // No shell output is read; the result arrives later from PackageChangeReceiver or
            // InstallTimeoutTask.
            InstallLog.log();
            // 正在安装
            Intent i = new Intent();
            i.setAction(ACTION_APK_INSTALLIING);
            i.putExtra("data", apkFile);
            app.sendBroadcast(i);
            // One timeout thread per install; it reports failure after three minutes unless the
            // entry was marked finished first.
            new Thread(new InstallTimeoutTask(this, apkFile)).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Wraps the argument in single quotes and rewrites each embedded ' as '\'' so the shell reads
     * one literal word: it's becomes 'it'\''s'. A null argument becomes 'null'.
     */
    private static String shellQuote(String arg) {
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    /**
     * Reinstalls the app with pm install -s and then looks for it under /mnt/asec. Returns false
     * if it did not land there. Acts only when inPhoneStorage is true and dataApkPath is set; otherwise it
     * returns true untouched.
     */
    private boolean moveToSdCard(AppInfo appInfo, ShellSession session) throws IOException {
        boolean moveSuccess = true;
        if ((appInfo.inPhoneStorage) && (appInfo.dataApkPath != null)) {
            // For example, com.example.app is staged as /data/local/tmp/com.example.app.apk.tmp,
            // then moved to /data/app/ and installed with -s.
            String apkName = appInfo.packageName + ".apk.tmp";

            session.exec("busybox mkdir -p /data/local/tmp\n");
            session.exec("busybox cp " + shellQuote(appInfo.dataApkPath) + " " + shellQuote("/data/local/tmp/" + apkName) + "\n");

            // The copy comes first because uninstalling removes the installed APK at dataApkPath,
            // which leaves the staged copy as the only source.
            session.exec("pm uninstall -k " + shellQuote(appInfo.packageName) + "\n");

            session.exec("busybox mv " + shellQuote("/data/local/tmp/" + apkName) + " " + shellQuote("/data/app/" + apkName) + "\n");
            session.exec("busybox chown 1000.1000 " + shellQuote("/data/app/" + apkName) + "\n");
            session.exec("busybox chmod 644 " + shellQuote("/data/app/" + apkName) + "\n");
            session.exec("cd /data/app/\n");
            session.exec("pm install -s " + shellQuote(apkName) + "\n");
            // The echoed marker makes the loop wait until the shell has worked through all earlier
            // commands; lines containing "echo" are skipped so that a shell printing its input
            // does not end the wait early.
            session.exec("busybox echo 'MoveApp2SDCard Complete'\n");
            while (true) {
                String line = session.readLine();
                // A null line, the end of output, also ends the wait.
                if ((line == null) || (line.contains("MoveApp2SDCard Complete") && !line.contains("echo"))) {
                    break;
                }
            }
            boolean listed = false;
            if (new File("/mnt/asec/").exists()) {
                File[] sdFiles = new File("/mnt/asec").listFiles(new AsecMoveFilter(this, appInfo));
                if (sdFiles != null && sdFiles.length > 0) {
                    listed = true;
                }
            }
            // With no match under /mnt/asec, the same file is installed again without -s and the
            // move counts as failed; the 3 s sleep comes before the file is deleted below.
            if (!listed) {
                session.exec("pm install " + shellQuote("/data/app/" + apkName) + "\n");
                moveSuccess = false;
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // ignore this
                }
            }

            // Runs in both outcomes and deletes the staged APK from /data/app/.
            session.exec("busybox rm -r " + shellQuote("/data/app/" + apkName) + "\n");
        }
        return moveSuccess;

    }

    /**
     * Counterpart of moveToSdCard for internal storage, without any check of where the app ended
     * up. Acts only when inPhoneStorage is false and sdApkPath is set.
     */
    private static void moveToData(AppInfo appInfo, ShellSession session) throws IOException {
        if ((!appInfo.inPhoneStorage) && (appInfo.sdApkPath != null)) {
            String apkName = appInfo.packageName + ".apk.tmp";

            session.exec("busybox mkdir -p /data/local/tmp\n");
            session.exec("busybox cp " + shellQuote(appInfo.sdApkPath) + " " + shellQuote("/data/local/tmp/" + apkName) + "\n");

            session.exec("pm uninstall -k " + shellQuote(appInfo.packageName) + "\n");

            session.exec("busybox mv " + shellQuote("/data/local/tmp/" + apkName) + " " + shellQuote("/data/app/" + apkName) + "\n");
            session.exec("busybox chown 1000.1000 " + shellQuote("/data/app/" + apkName) + "\n");
            session.exec("busybox chmod 644 " + shellQuote("/data/app/" + apkName) + "\n");
            session.exec("cd /data/app/\n");
            session.exec("pm install " + shellQuote(apkName) + "\n");

            // ./ is relative to the cd above, so this deletes /data/app/<package>.apk.tmp before
            // the marker is echoed.
            session.exec("busybox rm -r " + shellQuote("./" + apkName) + "\n");
            session.exec("busybox echo 'MoveApp2Data Complete'\n");
            while (true) {
                String line = session.readLine();
                if ((line == null) || (line.contains("MoveApp2Data Complete") && !line.contains("echo"))) {
                    break;
                }
            }
        }
    }

    @Override
    public final List getUserApps() {
        List packages = new LinkedList();
        ShellSession session = RootShell.getSession(app);
        // With root, /data/app gets mode 755 while AppInfo lists it, then 751 with owner 1000.1000
        // afterwards; shell errors are ignored.
        if (RootShell.isRooted()) {
            try {
                session.exec("busybox chmod 755 /data/app\n");
            } catch (IOException e) {
            }
        }

        for (PackageInfo pi : app.getPackageManager().getInstalledPackages(0)) {
            // Only packages without FLAG_SYSTEM are listed, each as one AppInfo.
            if (pi.applicationInfo != null && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(AppInfo.fromPackageInfo(app, pi));
            }
        }
        if (RootShell.isRooted()) {
            try {
                session.exec("busybox chmod 751 /data/app/\n");
                session.exec("busybox chown 1000.1000 /data/app\n");
            } catch (IOException e) {
            }
        }
        return packages;
    }

    @Override
    public final void install(ApkFile apkFile) {
        // Read on every call but used only on the first; see initialized.
        boolean fastInstallMode = PrefSettings.getInstance(app).isFastInstallMode();
        if (!initialized) {
            if (fastInstallMode) {
                RootShell.getSession(app);
                rooted = RootShell.isRooted();
            } else {
                rooted = false;
            }
            initialized = true;
        }
        // The root path returns once the commands are sent; otherwise the system installer opens
        // on apkPath.
        if (rooted) {
            installWithShell(app.getApplicationContext(), apkFile);
        } else {
            startViewActivity(app, apkFile.apkPath);
        }
    }

    @Override
    public final void openApkFile(String apkfile) {
        startViewActivity(app, apkfile);
    }

    @Override
    public final void moveAllToData(List appInfo, DataMoveListener listener) {
        ShellSession session = RootShell.getSession(app);
        // Checks run in order: external storage mounted, non-empty list, root. The first failure
        // is reported and nothing moves.
        if (!Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
            listener.onError(DataMoveError.NoStorage);
        } else if ((appInfo == null) || (appInfo.size() <= 0)) {
            listener.onError(DataMoveError.Unknown);
        } else if (!RootShell.isRooted()) {
            listener.onError(DataMoveError.Unroot);
        } else {
            DeviceInit.init(app);
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long availableBlocks = stat.getAvailableBlocks();
            long availableSize = stat.getBlockSize() * availableBlocks;

            long requiredSize = 0L;
            Iterator iterator = appInfo.iterator();
            while (iterator.hasNext()) {
                AppInfo info = (AppInfo) iterator.next();
                requiredSize += info.size;
            }

            // Adds a 20% margin: apps of 10 MB and 5 MB need 18 MB free. An app whose size is -1
            // lowers the total by one byte.
            requiredSize = (long) (requiredSize * 1.2);

            if (availableSize < requiredSize) {
                Object[] sizes = new Object[] { requiredSize, availableSize };
                listener.onError(DataMoveError.NoStorage);
                return;
            }
            try {
                int count = appInfo.size();
                // Apps move in list order, and onMoving receives a 1-based index, e.g. 1 of 3
                // before the first. moveToData passes over apps already internal or without
                // sdApkPath, but they are still reported.
                for (int i = 0; i < count; i++) {
                    AppInfo bean = (AppInfo) appInfo.get(i);
                    listener.onMoving(bean, i + 1, count);
                    moveToData(bean, session);
                }
                // Reports the list size, not the number of apps actually moved.
                listener.onFinished(appInfo.size());
            } catch (IOException e) {
                // An IOException stops the loop; apps moved before it stay moved.
                listener.onError(DataMoveError.Unknown);
            }
        }
    }

    @Override
    public final void moveAllToSdCard(List result, SdMoveListener listener) {
        ShellSession session = RootShell.getSession(app);
        if (!Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
            listener.onError(SdMoveError.NoSDCard);
        } else if ((result == null) || (result.size() <= 0)) {
            listener.onError(SdMoveError.Unknown);
        } else if (!RootShell.isRooted()) {
            listener.onError(SdMoveError.Unroot);

        } else {
            DeviceInit.init(app);
            StatFs stat = new StatFs("/sdcard");
            long availableBlocks = stat.getAvailableBlocks();
            long availableSize = stat.getBlockSize() * availableBlocks;

            long requiredSize = 0L;
            Iterator iterator = result.iterator();
            while (iterator.hasNext()) {
                AppInfo info = (AppInfo) iterator.next();
                requiredSize += info.size;
            }

            requiredSize = (long) (requiredSize * 1.2);

            if (availableSize < requiredSize) {
                Object[] sizes = new Object[] { requiredSize, availableSize };
                listener.onError(SdMoveError.NoStorage);
                return;
            }

            try {
                int count = result.size();
                for (int i = 0; i < count; i++) {
                    AppInfo bean = (AppInfo) result.get(i);
                    listener.onMoving(bean, i + 1, count);
                    // The first app whose move moveToSdCard reports as failed ends the batch with
                    // Unsupport; earlier apps stay moved and onFinished is not called.
                    if (!moveToSdCard(bean, session)) {
                        listener.onError(SdMoveError.Unsupport);
                        return;
                    }
                }
                listener.onFinished(result.size());
            } catch (IOException e) {
                listener.onError(SdMoveError.Unknown);
            }
        }
    }

    @Override
    public final PendingIntent createViewPendingIntent(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return PendingIntent.getActivity(app, 0, intent, 0);
    }

    @Override
    public final void release() {
        // After this the next getInstance builds a new manager and registers a new receiver; the
        // cached root decision survives.
        app.unregisterReceiver(receiver);
        instance = null;
    }

    @Override
    public final PendingIntent createLaunchPendingIntent(String packageName) {
        // Uses the first exported activity in the package's declared order, which need not be its
        // launcher activity; the result is null when the package is unknown or exports none.
        PendingIntent result = null;
        try {
            PackageInfo packageInfo =
                    app.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities != null ? packageInfo.activities : new ActivityInfo[0];
            for (ActivityInfo activityInfo : activities) {
                if (activityInfo.exported) {
                    Intent activityIntent = new Intent();
                    activityIntent.setComponent(new ComponentName(packageName, activityInfo.name));
                    activityIntent
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    result = PendingIntent.getActivity(app, 0, activityIntent, 0);
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

}
