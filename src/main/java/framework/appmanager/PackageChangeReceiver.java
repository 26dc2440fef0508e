/*
 * Handles the package added and replaced broadcasts that AppManager registers it for. In
 * fast-install mode on a rooted device it takes the first package of the broadcast's UID and marks
 * the first pending install with that name as finished. That flag stops InstallTimeoutTask from
 * reporting failure, and the entry is re-broadcast as ACTION_INSTALL_CHANGE.
 */
package framework.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

import framework.shell.RootShell;
import pj.ishuaji.cheat.data.PrefSettings;

final class PackageChangeReceiver extends BroadcastReceiver {

    final AppManager manager;

    PackageChangeReceiver(AppManager bm) {
        manager = bm;
    }

    /**
     * 应用程序安装后发送广播 广播消息：android.intent.action.PACKAGE_REPLACED | PACKAGE_ADDED
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        int uid = intent.getIntExtra("android.intent.extra.UID", -1);
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        int count = packages.length;
        for (int i = 0; i < count; i++) {
            String s = packages[i];
        }
        // Only packages[0] is compared, so with a shared UID the other package names are not
        // checked; matching ignores case.
        if (RootShell.isRooted() && PrefSettings.getInstance(context).isFastInstallMode() && packages.length > 0) {
            Iterator iterator = manager.pendingInstalls.iterator();
            // Stops at the first match or at the end of the list; a matched entry stays in
            // pendingInstalls.
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                ApkFile apkFile = (ApkFile) iterator.next();

                if (apkFile.matchesPackage(packages[0])) {
                    InstallLog.log();

                    apkFile.finished = true;
                    Intent i = new Intent();
                    i.setAction(AppManager.ACTION_INSTALL_CHANGE);
                    i.putExtra("data", apkFile);
                    context.sendBroadcast(i);
                    return;
                }
            } while (true);
        }
    }
}
