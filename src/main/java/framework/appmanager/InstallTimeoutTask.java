/*
 * Runs on its own thread after a root install: it waits 180000 ms, three minutes, then broadcasts
 * ACTION_APK_INSTALLFAIL with the entry unless PackageChangeReceiver has marked it finished.
 */
package framework.appmanager;

import android.content.Context;
import android.content.Intent;

final class InstallTimeoutTask implements Runnable {

    final AppManager manager;
    final ApkFile fileIndexEntry;

    InstallTimeoutTask(AppManager bm, ApkFile bean) {
        manager = bm;
        fileIndexEntry = bean;
    }

    @Override
    public final void run() {
        try {
            // An interrupt only cuts the wait short; the finished check still runs.
            Thread.sleep(180000L);
        } catch (InterruptedException iex) {
            // ignore this
        }

        if (!fileIndexEntry.finished) {
            InstallLog.log();

            Context app = manager.app;
            ApkFile infoEntry = fileIndexEntry;
            Intent i = new Intent();
            i.setAction(AppManager.ACTION_APK_INSTALLFAIL);
            i.putExtra("data", infoEntry);
            app.sendBroadcast(i);
        }
    }
}
