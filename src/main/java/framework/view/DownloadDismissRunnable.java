/*
 * Runs on the UI thread after a successful download: dismisses the dialog, then tells its
 * listener.
 */
package framework.view;

final class DownloadDismissRunnable implements Runnable {
	final DownloadDialog dialog;

	DownloadDismissRunnable(DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.dismiss();
		dialog.listener.onDownloadSuccess();
	}
}
