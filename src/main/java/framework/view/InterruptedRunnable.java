/*
 * Posted when the user stopped the download: it closes the dialog, shows the interrupt message and
 * calls onInterrupted.
 */
package framework.view;

import android.widget.Toast;

import pj.ishuaji.cheat.R;

final class InterruptedRunnable implements Runnable {
	final DownloadDialog dialog;

	InterruptedRunnable(DownloadDialog downloadDialog) {
		dialog = downloadDialog;
	}

	@Override
	public final void run() {
		dialog.dismiss();
		Toast.makeText(dialog.activity, R.string.dialog_download_error_interrupt, Toast.LENGTH_SHORT).show();
		dialog.listener.onInterrupted();

	}
}
