/*
 * Receiver for package removed and replaced broadcasts, registered by ActLocalAndUpdate. It edits
 * the activity's lists in place. A true uninstall removes the package from both updatableItems and
 * installedItems; a replacement removes it only from updatableItems. It does not notify the
 * adapter itself.
 */
package pj.ishuaji.cheat.actManage.actLocalAndUpdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

final class PackageChangeReceiver extends BroadcastReceiver {
    final ActLocalAndUpdate activity;

    PackageChangeReceiver(ActLocalAndUpdate localAndUpdate) {
        this.activity = localAndUpdate;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Removals carrying EXTRA_REPLACING=true are part of an update; those are left to the
        // PACKAGE_REPLACED branch below.
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED") && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // substring(8) drops the 8-character "package:" prefix, so "package:com.example.app"
            // becomes "com.example.app".
            activity.removedPackage = intent.getDataString().substring(8);
            for (int i = 0; i < activity.updatableItems.size(); i++) {
                if (activity.removedPackage.equals(((Map) activity.updatableItems.get(i)).get("pkg"))) {
                    activity.updatableItems.remove(i);
                }
            }
            for (int i = 0; i < activity.installedItems.size(); i++) {
                if (activity.removedPackage.equals(((Map) activity.installedItems.get(i)).get("pkg"))) {
                    activity.installedItems.remove(i);
                }
            }
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
            activity.replacedPackage = intent.getDataString().substring(8);
            // index keeps the last matching position, so at most one entry is removed.
            int index = -1;
            for (int i = 0; i < activity.updatableItems.size(); i++) {
                if (activity.replacedPackage.equals(((Map) activity.updatableItems.get(i)).get("pkg"))) {
                    index = i;
                }
            }
            // 只移除被覆盖安装的可更新项
            if (index >= 0) {
                activity.updatableItems.remove(index);
            }
        }
    }
}
