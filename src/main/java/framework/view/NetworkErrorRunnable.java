/*
 * Posted for a non-200 reply, a timeout or a failed copy. It closes the dialog, shows the network
 * error message and calls onNetworkError.
 */
package framework.view;

import android.widget.Toast;

import pj.ishuaji.cheat.R;

final class NetworkErrorRunnable implements Runnable {
	final DownloadDialog dialog;

	NetworkErrorRunnable(DownloadDialog downloadDialog) {
		dialog = downloadDialog;
	}

	@Override
	public final void run() {
		dialog.dismiss();
		Toast.makeText(dialog.activity, R.string.dialog_download_error_network, Toast.LENGTH_SHORT).show();
		dialog.listener.onNetworkError();
	}
}
