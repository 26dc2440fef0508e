/*
 * Receives broadcasts for one detail activity, which it keeps in a field, and checks each intent's
 * action against the package's installing action string.
 */
package pj.ishuaji.cheat.apkDetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ApkInstallReceiver extends BroadcastReceiver {

    final ActSoftAndGameDetail activity;

    ApkInstallReceiver(ActSoftAndGameDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // 安装广播的动作只做比较，结果未被使用
        intent.getAction().equals("pj.ishuaji.cheat.install.apk_installing");
    }
}
