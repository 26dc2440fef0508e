/*
 * Reacts to the update download. Success opens the package at the path UpdateDialog downloads to,
 * so both literals must match. An interruption or network error reports onCancel to the update
 * dialog's listener.
 */
package framework.view;

import framework.appmanager.AppManager;

final class UpdateDownloadListener implements DownloadDialogListener {
	final UpdateDialog dialog;

	UpdateDownloadListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDownloadSuccess() {
		AppManager.getInstance(dialog.activity).openApkFile("/sdcard/ishuaji/tmp/lvdou.apk");
	}

	@Override
	public final void onInterrupted() {
		dialog.listener.onCancel();
	}

	@Override
	public final void onNetworkError() {
		dialog.listener.onCancel();
	}
}
