/*
 * Fills the shared list with an AppInfo for each launchable activity on the device except this
 * app's own, then starts UpdateCheckThread with this task so it can read the list and context.
 */
package pj.ishuaji.cheat.pushSoftWareUpdate;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.LinkedList;
import java.util.List;

import pj.ishuaji.cheat.actDownload.AppInfo;

/**
 * 每日的软件更新检查：列出已安装的可启动应用，交给 UpdateCheckThread 发送
 */
final class UpdateCheckTask {
    final UpdateContext context;
    final LinkedList list;

    UpdateCheckTask(UpdateContext context, LinkedList list) {
        this.context = context;
        this.list = list;
    }

    final void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN, null);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.app.getPackageManager();
        // A MAIN intent with the LAUNCHER category matches the activities shown in the launcher;
        // flags 0 adds no filter.
        List activities = pm.queryIntentActivities(launcher, 0);
        for (int i = 0; i < activities.size(); i++) {
            ResolveInfo info = (ResolveInfo) activities.get(i);
            if (info.activityInfo.packageName.equals(context.app.getPackageName()))
                continue;
            AppInfo app = AppInfo.fromActivityInfo(info.activityInfo, pm);
            if (app != null)
                list.add(app);
        }
        // Started only after the loop, so the thread sees the complete list.
        new UpdateCheckThread(this).start();
    }
}
