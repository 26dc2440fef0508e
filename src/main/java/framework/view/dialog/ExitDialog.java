/*
 * Non-cancelable exit confirmation dialog. Confirm records a normal exit in PrefSettings, starts
 * the application's cleanup thread, marks the application active and then finishes the owning
 * activity. Cancel and Back only dismiss the dialog.
 */
package framework.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import pj.ishuaji.cheat.R;
import pj.ishuaji.cheat.SoftApplication;
import pj.ishuaji.cheat.data.PrefSettings;

/**
 * 退出对话框
 */
public final class ExitDialog extends Dialog implements View.OnClickListener {
	/**
	 * The activity is kept so confirm can reach its SoftApplication and finish it.
	 */
	private final Activity aact;
	private final Button cancelButton;
	private final Button confirmButton;

	public ExitDialog(Activity ac) {
		super(ac, R.style.theme_newPanel);

		setCancelable(false);
		setContentView(R.layout.dialog_exit);

		this.aact = ac;

		this.confirmButton = (Button) findViewById(R.id.dialog_exit_confirmBtn);
		this.confirmButton.setOnClickListener(this);
		this.cancelButton = (Button) findViewById(R.id.dialog_exit_cancelBtn);
		this.cancelButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(final View v) {
		if (v == this.confirmButton) {
			final PrefSettings settings = PrefSettings.getInstance(
					this.getContext());
			settings.setExitNormal(true);
			((SoftApplication) this.aact.getApplication())
					.startCleanupThread();
			((SoftApplication) this.aact.getApplication())
					.setActiveState(true);
			// Finishing comes last, after the exit flag and the application state have been set.
			this.aact.finish();
		} else if (v == this.cancelButton) {
			this.dismiss();
		}
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result;

		// Back is handled here and dismisses the dialog, because setCancelable(false) would
		// otherwise make Back do nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

}
