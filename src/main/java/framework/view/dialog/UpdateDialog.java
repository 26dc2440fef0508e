/*
 * Non-cancelable dialog that offers an app update. Cancel just dismisses. Confirm dismisses and
 * then asks CommonUtils to start the update for the package name of the stored context.
 */
package framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.util.CommonUtils;

/**
 * 新建升级对话框
 */
public final class UpdateDialog extends Dialog implements View.OnClickListener {

	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Kept so confirm can pass it, and its package name, to the update call after the dialog is
	 * gone.
	 */
	private Context context;

	public UpdateDialog(Context context) {
		super(context, R.style.theme_newPanel);
		setCancelable(false);
		setContentView(R.layout.dialog_createsoftupdate);

		this.context = context;

		this.confirmButton = (Button) findViewById(R.id.other_confirmBtn);
		this.cancelButton = (Button) findViewById(R.id.other_cancelBtn);
		this.confirmButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(final View v) {
		if (v == this.cancelButton) {
			dismiss();
		} else if (v == this.confirmButton) {
			// Dismissal happens before the update call, so the dialog is closed whatever that call
			// does.
			dismiss();
			CommonUtils.startUpdate(this.context, this.context.getPackageName());
		}
	}

}
