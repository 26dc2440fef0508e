/*
 * Asks the user to confirm deleting one download item. Confirm removes it through the TaskStore,
 * dismisses the dialog and calls onConfirm. Cancel dismisses the dialog and calls onCancel.
 */
package framework.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import framework.download.DownloadBean;
import framework.download.TaskStore;
import framework.view.dialog.DialogCallback;

import pj.ishuaji.cheat.R;

public final class DeleteDialog extends Dialog implements View.OnClickListener {

	private final Activity activity;

	private final TaskStore manager;

	private final DownloadBean item;

	/**
	 * Starts as NO_OP, and setListener ignores null, so onClick can call it without a check.
	 */
	private DialogCallback listener = DialogCallback.NO_OP;

	private View confirmButton;

	private View cancelButton;

	public DeleteDialog(Activity activity, DownloadBean item, TaskStore manager) {
		super(activity, R.style.theme_newPanel);
		// The layout must be set before findViewById can find the text and buttons below.
		setContentView(R.layout.dialog_delete);

		this.activity = activity;
		this.item = item;
		this.manager = manager;

		TextView contentTxt = (TextView) findViewById(R.id.dialog_delete_contentTxt);
		contentTxt.setText(this.activity.getString(R.string.dialog_delete_content, item.name));

		confirmButton = findViewById(R.id.dialog_delete_confirmBtn);
		confirmButton.setOnClickListener(this);

		cancelButton = findViewById(R.id.dialog_delete_cancelBtn);
		cancelButton.setOnClickListener(this);
	}

	public final void setListener(DialogCallback listener) {
		if (listener != null) {
			this.listener = listener;
		}
	}

	@Override
	public final void onClick(View v) {
		if (v == confirmButton) {
			// The store call runs before dismiss and before the callback, so onConfirm fires only
			// after delete has returned.
			manager.delete(item.id, item.type, true);
			dismiss();
			listener.onConfirm();
		} else if (v == cancelButton) {
			dismiss();
			listener.onCancel();
		}
	}
}
