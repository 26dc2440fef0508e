/*
 * Callback given to the delete dialog: confirming reloads the downloaded list through the
 * controller, and cancelling does nothing.
 */
package pj.ishuaji.cheat.actDownload.soft;

import framework.view.dialog.DialogCallback;

final class ReloadListener implements DialogCallback {

    final DownloadedSoftController controller;

    ReloadListener(final DownloadedSoftController controller) {
        this.controller = controller;
    }
    
	@Override
	public final void onConfirm() {
		controller.loadSofts();
	}

	@Override
	public final void onCancel() { }
}
