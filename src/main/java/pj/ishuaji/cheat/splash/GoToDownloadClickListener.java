/*
 * Continue-button handler of the no-network dialog: it dismisses the dialog and launches the
 * download screen when goToDownload is true, or the flash screen otherwise.
 */
package pj.ishuaji.cheat.splash;

import android.content.DialogInterface;

final class GoToDownloadClickListener implements
		DialogInterface.OnClickListener {
	final boolean goToDownload;
	final SplashController controller;

	GoToDownloadClickListener(SplashController controller,
			boolean goToDownload) {
		this.controller = controller;
		this.goToDownload = goToDownload;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		controller.launchNext(goToDownload);
	}
}
