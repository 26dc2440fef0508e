/*
 * Callback for the important-update dialog: confirming does nothing here, while cancelling
 * launches the next screen after 500 ms.
 */
package pj.ishuaji.cheat.splash;

import framework.view.dialog.DialogCallback;

final class UpdateDialogListener implements DialogCallback {
	final SplashController controller;
	
	UpdateDialogListener(SplashController splashController) {
		this.controller = splashController;
	}

	
	@Override
	public void onConfirm() {

	}
	@Override
	public void onCancel() {
		controller.callbacks.postLaunch(500);
		
	}
	
}
