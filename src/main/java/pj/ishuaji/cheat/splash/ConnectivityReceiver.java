/*
 * Reacts to connectivity-change broadcasts for the splash screen. When a network is available, it
 * dismisses and clears any update or no-network dialog and asks for the startup data again;
 * otherwise it reports no network through the controller's callbacks.
 */
package pj.ishuaji.cheat.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import framework.image.DeviceInit;

final class ConnectivityReceiver extends BroadcastReceiver {
	final SplashController controller;

	ConnectivityReceiver(SplashController splashController) {
		this.controller = splashController;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DeviceInit.getInstance(controller.activity).isNetworkAvailable()) {
			if (controller.updateDialog != null) {
				controller.updateDialog.dismiss();
				controller.updateDialog = null;
			}
			if (controller.dialog != null) {
				controller.dialog.dismiss();
				controller.dialog = null;
			}
			SplashController.requestStartupData(controller);
		} else {
			controller.callbacks.onNoNetwork();
		}
	}
}
