/*
 * Asks the user to confirm turning fast install off or on, as chosen by the mode passed to the
 * constructor. The mode picks the hint text and decides which empty message the caller's Handler
 * receives on confirm. After sending it, the dialog dismisses itself. Cancel and Back only
 * dismiss, so the Handler's owner acts only on a confirmed choice.
 */
package framework.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pj.ishuaji.cheat.R;

/**
 * 提示快速安装对话框
 */
public final class FastInstallDialog extends Dialog implements View.OnClickListener {

	public static int MODE_CLOSE = 0;
	public static int MODE_OPEN = 1;

	private final Button confirmButton;
	private final Button cancelButton;
	private Handler mHandler;
	private int Mode;

	public FastInstallDialog(Activity activity, Handler handler, int mode) {
		super(activity, R.style.theme_newPanel);
		setCancelable(false);
		setContentView(R.layout.dialog_fastinstall);

		this.Mode = mode;
		this.mHandler = handler;

		final TextView infoView = (TextView) findViewById(R.id.dialog_exit_hintText);

		// A mode other than MODE_CLOSE or MODE_OPEN leaves the layout's default text, and confirm
		// then sends no message.
		if (Mode == MODE_CLOSE) {
			infoView.setText(R.string.fastInstallClose);
		} else if (Mode == MODE_OPEN) {
			infoView.setText(R.string.fastInstallOpen);
		}

		this.confirmButton = (Button) findViewById(R.id.dialog_exit_confirmBtn);
		this.confirmButton.setOnClickListener(this);
		this.cancelButton = (Button) findViewById(R.id.dialog_exit_cancelBtn);
		this.cancelButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(final View v) {
		if (v == this.confirmButton) {
			if (Mode == MODE_CLOSE) {
				// 905 means close and 906 means open; whoever owns mHandler must handle both
				// codes.
				mHandler.sendEmptyMessage(905);
			} else if (Mode == MODE_OPEN) {
				mHandler.sendEmptyMessage(906);
			}
			this.dismiss();
		} else if (v == this.cancelButton) {
			this.dismiss();
		}
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

}
