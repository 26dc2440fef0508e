/*
 * A DownloadDialogListener whose three callbacks do nothing; DownloadDialogListener.NO_OP holds
 * one.
 */
package framework.view;

final class NoOpDownloadListener implements DownloadDialogListener {
	@Override
	public void onDownloadSuccess() {
	}

	@Override
	public void onInterrupted() {
	}

	@Override
	public void onNetworkError() {
	}
}
