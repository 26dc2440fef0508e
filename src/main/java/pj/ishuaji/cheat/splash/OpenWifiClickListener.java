/*
 * Positive-button handler of the no-network dialog. It dismisses the dialog and opens the system
 * Wi-Fi settings without finishing the splash activity, so a later connectivity change can resume
 * startup.
 */
package pj.ishuaji.cheat.splash;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenWifiClickListener implements DialogInterface.OnClickListener {
    final SplashController controller;

    OpenWifiClickListener(SplashController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        controller.activity.startActivity(intent);
    }
}
