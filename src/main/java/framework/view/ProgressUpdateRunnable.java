/*
 * Applies one progress snapshot from DownloadDialog.downloadFile on the UI thread. It sets the
 * size text, the bar value, and the same value as a percentage label.
 */
package framework.view;

final class ProgressUpdateRunnable implements Runnable {
	final DownloadDialog dialog;
	final String text;
	final int progress;

	ProgressUpdateRunnable(DownloadDialog dialog, String progressText, int progress) {
		this.dialog = dialog;
		this.text = progressText;
		this.progress = progress;
	}

	@Override
	public final void run() {
		dialog.sizeText.setText(text);
		dialog.progressBar.setProgress(progress);
		dialog.percentText.setText(String.valueOf(progress) + "%");
	}
}
