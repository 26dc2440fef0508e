/*
 * Modal progress panel for a batch download. The task calls updateCountAndName when it moves to a
 * new app and updateSizeAndProgress as bytes arrive. The cancel button forwards to the
 * DownloadCancelListener, and ApkDownloadTask's onCancel dismisses the dialog.
 */
package pj.ishuaji.cheat.actDownload.fastinstall;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import pj.ishuaji.cheat.R;

final class DownloadProgressDialog extends Dialog implements View.OnClickListener {

	private TextView progressView;
	private TextView nameView;
	private TextView sizeView;
	private Button cancelButton;
	private ProgressBar progressBar;
	private TextView percentageView;
	private final Context context;
	private final int totalCount;
	private final DownloadCancelListener cancelListener;

	DownloadProgressDialog(Context context, int totalCount,
			DownloadCancelListener cancelListener) {
		super(context, R.style.theme_newPanel);
		setContentView(R.layout.dialog_softwaredownload);
		// Not cancelable, so the back key cannot close it; the cancel button or the task itself
		// must dismiss it.
		setCancelable(false);
		this.context = context;
		this.totalCount = totalCount;
		this.cancelListener = cancelListener;
		this.progressView = (TextView) findViewById(R.id.dialog_softwareDownload_progressView);
		this.nameView = (TextView) findViewById(R.id.dialog_softWareDownload_nameView);
		this.sizeView = (TextView) findViewById(R.id.dialog_softwareDownload_sizeView);
		this.percentageView = (TextView) findViewById(R.id.dialog_softwareDownload_percentageView);
		this.progressBar = (ProgressBar) findViewById(R.id.dialog_softwareDownload_progressBar);
		this.cancelButton = (Button) findViewById(R.id.dialog_softwareDownload_cancelBtn);
		this.cancelButton.setOnClickListener(this);
	}

	/**
	 * Formats formated_count3 with currentCount and the fixed totalCount as arguments, for example
	 * 2 and 5, and shows the app name beside it.
	 */
	final void updateCountAndName(int currentCount, String appName) {
		String txt = context.getString(R.string.formated_count3,
				currentCount, totalCount);
		progressView.setText(txt);
		nameView.setText(appName);
	}

	/**
	 * percentage goes both to the text as N% and to the bar's progress.
	 */
	final void updateSizeAndProgress(String sizeDesc, int percentage) {
		sizeView.setText(sizeDesc);
		percentageView.setText(percentage + "%");
		progressBar.setProgress(percentage);
	}

	@Override
	public final void onClick(View v) {
		if (v == cancelButton) {
			cancelListener.onCancel();
		}
	}
}
