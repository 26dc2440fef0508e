/*
 * Shows update information with confirm and cancel buttons, and cannot be closed with back.
 * Confirm dismisses the dialog, calls onConfirm and starts a DownloadDialog that saves the new
 * package to a fixed path. Cancel dismisses the dialog and calls onCancel.
 */
package framework.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import framework.view.dialog.DialogCallback;

import pj.ishuaji.cheat.R;

public final class UpdateDialog extends Dialog implements android.view.View.OnClickListener {

	Activity activity;

	/**
	 * Called without a null check and also read by UpdateDownloadListener, so callers must pass a
	 * non-null listener.
	 */
	DialogCallback listener;

	private Button confirmButton;

	private Button cancelButton;

	private String url;

	public UpdateDialog(Activity activity, String updateInfo, String url, DialogCallback listener) {
		super(activity, R.style.theme_newPanel);

		this.activity = activity;
		this.listener = listener;
		this.url = url;

		setContentView(R.layout.dialog_lv_update);
		setCancelable(false);

		TextView txtHint = (TextView) findViewById(R.id.txtHint);
		txtHint.setText(updateInfo);

		confirmButton = (Button) findViewById(R.id.other_confirmBtn);
		confirmButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.other_cancelBtn);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		if (v == confirmButton) {
			dismiss();
			listener.onConfirm();

			DownloadDialog downloadDlg = new DownloadDialog(activity, activity.getString(R.string.app_name), url,
					"/sdcard/ishuaji/tmp/lvdou.apk");
			// A failed or stopped download later calls onCancel on the same listener. So that
			// listener can see onConfirm followed by onCancel.
			downloadDlg.listener = new UpdateDownloadListener(this);
			downloadDlg.show();

		} else if (v == cancelButton) {
			dismiss();
			listener.onCancel();
		}
	}
}
