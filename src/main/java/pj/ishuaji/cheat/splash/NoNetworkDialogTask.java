/*
 * Builds and shows the no-network dialog on the UI thread. The positive button opens Wi-Fi
 * settings, and the negative one continues to the screen chosen by the transfer2Market extra. The
 * dialog cannot be cancelled with back.
 */
package pj.ishuaji.cheat.splash;

import android.app.AlertDialog;

import pj.ishuaji.cheat.R;

final class NoNetworkDialogTask implements Runnable {
	final ActSplash splash;

	NoNetworkDialogTask(ActSplash activity) {
		this.splash = activity;
	}
	
	@Override
	public void run() {
		SplashController splashController = splash.controller;
		String message = splash.getString(R.string.noUserfulNetworkHint);
		boolean transferToDownLoad = splash.getIntent().getBooleanExtra("transfer2Market", false);
		AlertDialog.Builder builder = new AlertDialog.Builder(splashController.activity);
		builder.setTitle(R.string.hint)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(splashController.activity.getString(R.string.openWifi),
						new OpenWifiClickListener(splashController))
				.setNegativeButton(splashController.activity.getString(R.string.goingon),
						new GoToDownloadClickListener(splashController, transferToDownLoad));
		// Only one no-network dialog is kept: an earlier one is dismissed before the new one
		// replaces it in the controller.
		if (splashController.dialog!=null) {
			splashController.dialog.dismiss();
		}
		splashController.dialog = builder.create();
		splashController.dialog.show();
		
	}
}
