/*
 * Non-cancelable loading dialog whose hint text callers can replace. It consumes one key code so
 * that key cannot close it, and every other key gets the default handling.
 */
package framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import pj.ishuaji.cheat.R;

/**
 * 加载对话框
 */
public final class LoadingDialog extends Dialog {

	private final TextView titleView;
	private final TextView hintView;

	public LoadingDialog(Context context) {
		super(context, R.style.theme_newPanel);
		setContentView(R.layout.dialog_loadding);

		this.titleView = (TextView) findViewById(R.id.dialog_loading_titleView);
		this.hintView = (TextView) findViewById(R.id.dialog_loading_hintText);

		// 禁止取消对话框
		setCancelable(false);
	}

	/**
	 * The key that onKeyDown consumes and ignores.
	 */
	private static final int KEYCODE_CLOSE_LOADING = 84;

	/**
	 * Returns this so calls can be chained; a null hint keeps the current text.
	 */
	public final LoadingDialog setHintText(final String hint) {
		if (hint != null) {
			this.hintView.setText(hint);
		}
		return this;
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = true;
		if (keyCode != KEYCODE_CLOSE_LOADING) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
