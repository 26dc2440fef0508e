/*
 * Owns the loading dialog used during reboots and starts each reboot task on a new thread. The
 * tasks read its context to locate the busybox and toolbox files. RebootFailRunnable calls
 * dismissLoading after a task finishes.
 */
package framework.view.flash;

import android.content.Context;

import framework.view.dialog.LoadingDialog;
import pj.ishuaji.cheat.log.RequestCallback;

final class RebootHelper implements RequestCallback {

	final Context context;
	/**
	 * Created on the first showLoading call and reused after that.
	 */
	private LoadingDialog loadingDialog = null;

	RebootHelper(final Context context) {
		this.context = context;
	}

	final void dismissLoading() {
		// Does nothing if showLoading was never called.
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
		}
	}

	/**
	 * Empty: the reply is not used.
	 */
	@Override
	public final void onResponse(final int status, final String body,
			final int requestCode, final String url) {

	}

	final void rebootNormal(final RebootCallback callback) {
		(new Thread(new NormalRebootTask(this, callback))).start();
	}

	final void rebootRecovery(final RebootCallback callback) {
		(new Thread(new RecoveryRebootTask(this, callback))).start();
	}

	final void rebootBootloader(final RebootCallback callback) {
		(new Thread(new BootloaderRebootTask(this, callback))).start();
	}

	/**
	 * One dialog is reused: later calls only update the hint text, and show is skipped if the
	 * dialog is already visible.
	 */
	final void showLoading(final String text) {
		if (this.loadingDialog == null) {
			this.loadingDialog = new LoadingDialog(this.context);
		}

		this.loadingDialog.setHintText(text);

		if (!this.loadingDialog.isShowing()) {
			this.loadingDialog.show();
		}
	}

}
