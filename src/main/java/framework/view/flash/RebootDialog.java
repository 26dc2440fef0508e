/*
 * Confirmation dialog for a reboot, with a layout chosen per RebootMode. On confirm it dismisses,
 * shows a loading dialog through RebootHelper and starts a reboot thread: normal, recovery or
 * bootloader, and the five other modes all use a normal reboot. If the app is still running when
 * the thread calls onComplete, a RebootFailRunnable posted to the UI thread hides the loading
 * dialog and shows a failure message.
 */
package framework.view.flash;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import framework.flash.RebootMode;
import framework.view.dialog.DialogCallback;
import pj.ishuaji.cheat.R;

/**
 * 重启确认对话框
 * <p>
 * 确认后显示等待对话框，重启线程约12s后回调；若设备仍未重启，则提示重启失败
 */
public final class RebootDialog extends Dialog implements View.OnClickListener,
		RebootCallback {
	private final RebootMode rebootMode;
	private View confirmButton;
	private View cancelButton;

	/**
	 * NO_OP default so onConfirm and onCancel can always be called.
	 */
	private DialogCallback callback = DialogCallback.NO_OP;

	/**
	 * Package-visible so RebootFailRunnable can read strings and show its message through it;
	 * cancel also finishes it in two modes.
	 */
	final Activity activity;

	/**
	 * Package-visible so RebootFailRunnable can dismiss the loading dialog it owns.
	 */
	RebootHelper executor;

	public RebootDialog(final Activity activity, final RebootMode rebootMode) {
		super(activity, R.style.theme_newPanel);

		this.rebootMode = rebootMode;
		this.activity = activity;

		// Every layout must contain the confirm and cancel button ids looked up below.
		switch (rebootMode) {
		case NORMAL:
			this.setContentView(R.layout.dialog_rebootnormal);
			break;
		case RECOVERY:
			this.setContentView(R.layout.dialog_rebootrecovery);
			break;
		case BOOTLOADER:
			this.setContentView(R.layout.dialog_rebootbootloader);
			break;
		case BOOTANIM:
			this.setContentView(R.layout.dialog_rebootbootanim);
			break;
		case FONT:
			this.setContentView(R.layout.dialog_rebootfont);
			break;
		case RINGTONE:
			this.setContentView(R.layout.dialog_rebootringtone);
			break;
		case DELETE:
			this.setContentView(R.layout.dialog_rebootdeleteeffect);
			break;
		case RESTORE:
			this.setContentView(R.layout.dialog_rebootrestoreeffect);
			break;
		}

		this.confirmButton = this.findViewById(R.id.dialog_reboot_confirmBtn);
		this.confirmButton.setOnClickListener(this);
		this.cancelButton = this.findViewById(R.id.dialog_reboot_cancelBtn);
		this.cancelButton.setOnClickListener(this);

		this.executor = new RebootHelper(activity);
	}

	/**
	 * Runs on the reboot thread, so the UI work is posted to the activity's UI thread.
	 */
	@Override
	public final void onComplete() {
		this.activity.runOnUiThread((new RebootFailRunnable(this)));
	}

	public final void setCallback(final DialogCallback callback) {
		if (callback != null) {
			this.callback = callback;
		}
	}

	@Override
	public final void onClick(final View v) {
		if (v == this.confirmButton) {
			this.dismiss();
			// Loading is shown before the thread starts, so it stays on screen for the whole wait.
			this.executor.showLoading(this.activity
					.getString(R.string.dialog_reboot_rebootHint));
			switch (this.rebootMode) {
			case NORMAL:
				this.executor.rebootNormal(this);
				break;

			case RECOVERY:
				this.executor.rebootRecovery(this);
				break;

			case BOOTLOADER:
				this.executor.rebootBootloader(this);
				break;
			case BOOTANIM:
				this.executor.rebootNormal(this);
				break;
			case FONT:
				this.executor.rebootNormal(this);
				break;
			case RINGTONE:
				this.executor.rebootNormal(this);
				break;
			case DELETE:
				this.executor.rebootNormal(this);
				break;
			case RESTORE:
				this.executor.rebootNormal(this);
				break;
			}
			// onConfirm fires as soon as the thread starts, not after the reboot.
			this.callback.onConfirm();
		} else if (v == this.cancelButton) {
			// Only DELETE and RESTORE also finish the owning activity on cancel, with no
			// animation; the other modes just dismiss.
			switch (this.rebootMode) {
			case NORMAL:
			case RECOVERY:
			case BOOTLOADER:
				break;
			case BOOTANIM:
			case FONT:
			case RINGTONE:
				break;
			case DELETE:
			case RESTORE:
				this.activity.finish();
				this.activity.overridePendingTransition(0, 0);
				break;
			}

			this.dismiss();
			this.callback.onCancel();
		}
	}

	private static final int KEYCODE_CLOSE_REBOOT = 84;

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = true;
		// This key is consumed and ignored, while Back dismisses without calling onCancel.
		if (keyCode == KEYCODE_CLOSE_REBOOT) {
			// 屏蔽该按键
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
