/*
 * Callbacks for a download dialog's outcomes; NO_OP ignores all three.
 */
package framework.view;

public interface DownloadDialogListener {
	DownloadDialogListener NO_OP = new NoOpDownloadListener();

	void onDownloadSuccess();

	void onInterrupted();

	void onNetworkError();
}
